/*
 * Data for sharing an evaluation: an item count, a list of picture strings and the store name,
 * held in public fields with plain getters and setters. setPics keeps the given list itself,
 * without copying it.
 */
package com.valvatro.minisoeshop.order.bean;

import java.util.List;

public class ShareEvaluateBean {

    public int itemNum;
    public List<String> pics;
    public String storeName;

    public int getItemNum() {
        return itemNum;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
