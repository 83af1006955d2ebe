/*
 * Serializable holder for one delivery option: its amount, type code, time text and arrive flag.
 */
package com.valvatro.minisoeshop.shopping.bean;

import java.io.Serializable;

public class DeliveryInfoBean implements Serializable {

    private static final long serialVersionUID = -8617233704392578594L;

    private double amount;
    private String type;
    private String time;
    public int arrive;

    public double getAmount() {
        return amount;
    }

    /**
     * The raw type string is turned into an enum on each call; an empty or unknown code comes back
     * as INSTANT.
     */
    public DeliveryTypeEnum getDeliveryTypeEnum() {
        return DeliveryTypeEnum.getEnumByType(type);
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    /**
     * Despite the boolean-style name, this returns the raw int value of the public arrive field.
     */
    public int isArrive() {
        return arrive;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setArrive(int arrive) {
        this.arrive = arrive;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
