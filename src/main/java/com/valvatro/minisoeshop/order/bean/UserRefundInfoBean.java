/*
 * Serializable holder for a user's refund payee data: account number, bank info and real name.
 */
package com.valvatro.minisoeshop.order.bean;

import java.io.Serializable;

public class UserRefundInfoBean implements Serializable {

    public static final long serialVersionUID = 1424503230568365137L;

    public String accountNumber;
    public String bankInfo;
    public String realName;


}
