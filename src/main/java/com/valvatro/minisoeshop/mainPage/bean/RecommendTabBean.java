/*
 * Pairs a recommendation id with its display name, using plain fields whose getters and setters do
 * no validation or copying.
 */
package com.valvatro.minisoeshop.mainPage.bean;

public class RecommendTabBean {
    public int recommendId;
    public String recommendName;

    public int getRecommendId() {
        return recommendId;
    }

    public String getRecommendName() {
        return recommendName;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public void setRecommendName(String recommendName) {
        this.recommendName = recommendName;
    }
}
