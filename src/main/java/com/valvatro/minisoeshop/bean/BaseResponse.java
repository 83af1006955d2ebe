package com.valvatro.minisoeshop.bean;

import com.valvatro.minisolibrary.base.BaseBean;

/**
 * Server envelope {code, message, data}; code and message come from BaseBean.
 */
public class BaseResponse<T> extends BaseBean {

    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
