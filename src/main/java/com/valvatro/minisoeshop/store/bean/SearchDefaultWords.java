/*
 * Empty bean that extends BaseBean and declares no fields or methods.
 */
package com.valvatro.minisoeshop.store.bean;

import com.valvatro.minisolibrary.base.BaseBean;

public class SearchDefaultWords extends BaseBean {

}
