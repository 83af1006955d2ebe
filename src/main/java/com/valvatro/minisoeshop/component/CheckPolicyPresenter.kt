package com.valvatro.minisoeshop.component

import com.valvatro.minisoeshop.base.SPBasePresenter

/**
 * 检查协议模块未传入presenter时使用的默认presenter
 */
class CheckPolicyPresenter : SPBasePresenter()
