package com.valvatro.minisoeshop.personal.bean;

/**
 * One entry of the policies and terms list: the text shown, and the page opened with its title.
 */
public class PoliciesTermsBean {

    public String title;
    public String content;
    public String url;

    public PoliciesTermsBean(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }
}
