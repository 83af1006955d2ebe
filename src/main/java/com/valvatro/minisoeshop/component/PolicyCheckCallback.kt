/*
 * Handles the reply to the agreePolicy request. On success it sets the shared flag, hides the
 * loading dialog, dismisses the popup and then forwards onConfirm to the caller. On failure it
 * only hides the dialog.
 */
package com.valvatro.minisoeshop.component

import android.app.Activity
import com.lxj.xpopup.core.BasePopupView
import com.valvatro.minisoeshop.bean.BaseResponse
import com.valvatro.minisoeshop.mainPage.view.AgreementTipPopwin
import com.valvatro.minisolibrary.activity.BaseActivity
import retrofit2.Response
import unnamed.ApiCallback

class PolicyCheckCallback(
    private val activity: Activity,
    private val view: BasePopupView,
    private val callback: AgreementTipPopwin.AgreementTipCallback?
) :
    ApiCallback<BaseResponse<Any>> {
    override fun onSuccess(t: BaseResponse<Any>?, response: Response<*>?) {
        // This is set before dismissing, so the observer's DismissCallback does not retry.
        CheckPolicyComponent.policyChecked = true
        if (activity is BaseActivity<*>) {
            (activity as BaseActivity<*>).dismissDialogs()
        }
        view.dismissWith {
            // The caller's onConfirm runs only after the popup has finished dismissing.
            invokeConfirm(callback, view)
        }
    }

    /**
     * The popup stays open and the flag stays unchanged, so the user can press confirm again.
     */
    override fun onFailure(t: Throwable) {
        if (activity is BaseActivity<*>) {
            (activity as BaseActivity<*>).dismissDialogs()
        }
    }

    companion object {
        private fun invokeConfirm(callback: AgreementTipPopwin.AgreementTipCallback?, basePopupView: BasePopupView) {
            callback?.onConfirm(basePopupView)
        }
    }
}
