/*
 * Carries the fields of a user feedback submission, namely contact name and phone, a numeric
 * problem type, a description and a list of voucher strings, with plain getters and setters.
 */
package com.valvatro.minisoeshop.personal.bean;

import java.util.List;

public class FeedbackReq {



    public String name;
    public String phone;
    /**
     * Numeric problem type, matching FeedbackTypeBean.problemType, which is an Integer there.
     */
    public int problemType;
    public String problemDescribe;
    /**
     * Strings that identify the problem vouchers attached to the feedback. Null is allowed here.
     */
    public List<String> problemVouchers;

    /**
     * Stores every argument as given. The list is kept by reference, so later changes to the
     * caller's list show up in this request.
     */
    public FeedbackReq(String name, String phone, int problemType, String problemDescribe, List<String> problemVouchers) {
        this.name = name;
        this.phone = phone;
        this.problemType = problemType;
        this.problemDescribe = problemDescribe;
        this.problemVouchers = problemVouchers;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProblemDescribe() {
        return problemDescribe;
    }

    public int getProblemType() {
        return problemType;
    }

    public List<String> getProblemVouchers() {
        return problemVouchers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProblemDescribe(String problemDescribe) {
        this.problemDescribe = problemDescribe;
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    public void setProblemVouchers(List<String> problemVouchers) {
        this.problemVouchers = problemVouchers;
    }

}
