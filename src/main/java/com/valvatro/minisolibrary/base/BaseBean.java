/*
 * Base for response beans, holding a string code and message plus the known code values. Codes are
 * strings, so they are compared with equals: success is "0", not the integer 0.
 */
package com.valvatro.minisolibrary.base;

import java.io.Serializable;

/**
 * 请求返回实体的基础类
 */
public class BaseBean implements Serializable {

    public static final long serialVersionUID = 5815974714573977483L;
    public static final String TOKEN_OFFLINE_CODE = "-120";// 掉线
    public static final String TOKEN_OVERDUE_CODE = "-100";// token过期
    public static final String USER_OVERDUE_CODE = "4003";// user过期
    public static final String TOKEN_LOST_CODE = "50003";// token丢失
    public static final String CONNECT_SUCCEED_CODE = "0";// 连接成功
    public static final String REPONSE_ERROR = "-2";

    public String code;
    public String message;

    public String getCode() {
        return code;
    }

    /**
     * getMsg and setMsg read and write the field named message.
     */
    public String getMsg() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }
}
