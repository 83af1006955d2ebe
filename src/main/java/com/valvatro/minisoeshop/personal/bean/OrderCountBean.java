/*
 * Holds four integer counters, each named only by its key index.
 */
package com.valvatro.minisoeshop.personal.bean;

public class OrderCountBean {
    public int key0;
    public int key1;
    public int key2;
    public int key3;
}
