/*
 * Serializable record of an account string and its type, with two constants giving the type values
 * it defines.
 */
package com.valvatro.minisoeshop.login.bean;

import java.io.Serializable;

public class LoginCacheUserBean implements Serializable {

    public static final long serialVersionUID = 2796996881149096929L;
    public static final String TYPE_PHONE = "TYPE_PHONE";
    public static final String TYPE_EMAIL = "TYPE_EMAIL";

    public String account;
    public String type;
}
