/*
 * Pairs a numeric feedback problem type with its display text.
 */
package com.valvatro.minisoeshop.personal.bean;

public class FeedbackTypeBean {
    public Integer problemType;
    public String problemTypeStr;

    public Integer getProblemType() {
        return problemType;
    }

    public String getProblemTypeStr() {
        // Returns an empty string when no text is set, so callers never receive null.
        return problemTypeStr == null ? "" : problemTypeStr;
    }

    public void setProblemType(Integer problemType) {
        this.problemType = problemType;
    }

    public void setProblemTypeStr(String problemTypeStr) {
        this.problemTypeStr = problemTypeStr;
    }
}
