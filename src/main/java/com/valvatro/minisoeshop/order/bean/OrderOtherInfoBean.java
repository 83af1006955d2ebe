package com.valvatro.minisoeshop.order.bean;

/**
 * One label/value row of the order detail's other-info list.
 */
public class OrderOtherInfoBean {

    /**
     * 0 = plain row, 1 = the value can be copied.
     */
    public int type;
    public String label;
    public String value;
    public boolean bottomLine;

    public OrderOtherInfoBean(int type, String label, String value) {
        this.type = type;
        this.label = label;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isBottomLine() {
        return bottomLine;
    }
}
