/*
 * A checked exception that carries nothing beyond what Exception itself provides.
 */
package com.valvatro.minisoeshop.promotion.bean;

public class SecondPageException extends Exception{
}
