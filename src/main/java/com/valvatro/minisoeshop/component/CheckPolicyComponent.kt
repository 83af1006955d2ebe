/*
 * Decides whether the user still has to accept the agreement, and runs the accept or decline flow.
 * The shared policyChecked flag ties the pieces together: once it is true, observePolicy skips the
 * network and reports the policy as accepted. checkPolicy subscribes a CheckPolicyObserver to the
 * check, with the network call on IO and results on the main thread, and that observer may open
 * the popup built by createAgreementPopup. Confirming posts agreePolicy through a
 * PolicyCheckCallback. Cancelling marks the policy checked, logs the user out and opens the login
 * screen.
 */
package com.valvatro.minisoeshop.component

import android.app.Activity
import com.lxj.xpopup.core.BasePopupView
import com.valvatro.minisoeshop.base.SPBasePresenter
import com.valvatro.minisoeshop.bean.BaseResponse
import com.valvatro.minisoeshop.login.activity.LoginActivity
import com.valvatro.minisoeshop.mainPage.view.AgreementTipPopwin
import com.valvatro.minisolibrary.activity.BaseActivity
import unnamed.ActivityTracker
import unnamed.ApiCallback
import io.reactivex.Observable
import unnamed.SchedulerUtils
import unnamed.UserCache

object CheckPolicyComponent {
    /**
     * Used whenever a caller passes a null presenter, so no method here needs one of its own.
     */
    private val defaultPresenter = CheckPolicyPresenter()

    /**
     * Process-wide flag. It is set after a successful agree, after cancelling, or when the check
     * returns anything other than false.
     */
    var policyChecked = false as Boolean
        get() {
            return field
        }
        set(value) {
            field = value
        }


    /**
     * 同意协议
     */
    @JvmStatic
    fun requestPolicy(
        callBack: ApiCallback<BaseResponse<Any>>,
        presenter: SPBasePresenter?
    ) {
        val presenterReal = presenter ?: defaultPresenter
        // The request body is the single entry {"status": 0}, converted by the presenter's
        // toRequestBody.
        val body: MutableMap<String, Any> = HashMap()
        body["status"] = 0
        presenterReal.request(
            presenterReal.model.agreePolicy(
                presenterReal.toRequestBody(body)
            ), callBack
        )
    }

    @JvmStatic
    fun checkPolicy() {
        observeDefaultPolicy()
            .compose(SchedulerUtils.ioMain())
            .subscribe(CheckPolicyObserver())
    }

    @JvmStatic
    fun observeDefaultPolicy(): Observable<BaseResponse<Boolean>> {
        return observePolicy(defaultPresenter)
    }

    @JvmStatic
    fun observePolicy(presenter: SPBasePresenter): Observable<BaseResponse<Boolean>> {
        if (policyChecked) {
            // 已经检查过，直接返回已同意
            val response = BaseResponse<Boolean>()
            response.setData(true)
            // A response whose data is true makes CheckPolicyObserver only re-set the flag, so no
            // popup appears.
            return Observable.just(response)
        }
        // onErrorResumeNext(empty) turns a failed check into a stream that completes with no
        // items, so the observer gets neither onNext nor onError and no popup is shown.
        return presenter.observeCall(presenter.model.checkPolicy())
            .onErrorResumeNext(Observable.empty())
    }

    @JvmStatic
    fun createAgreementPopup(
        activity: Activity? = null,
        callback: AgreementTipPopwin.AgreementTipCallback? = null,
        presenter: SPBasePresenter? = null,
        dismissCallback: AgreementTipPopwin.DismissCallback? = null
    ): AgreementTipPopwin {
        // With no activity given, the popup attaches to whatever activity the tracker reports as
        // current.
        val hostActivity = activity ?: ActivityTracker.getInstance().currentActivity
        val presenterReal = presenter ?: defaultPresenter
        val tipPop = AgreementTipPopwin(hostActivity)
        tipPop.mDismissCallBack = dismissCallback
        tipPop.mCallBack = object : AgreementTipPopwin.AgreementTipCallback {
            override fun onConfirm(basePopupView: BasePopupView) {
                // The loading dialog only exists on BaseActivity hosts; PolicyCheckCallback hides
                // it on both success and failure.
                if (hostActivity is BaseActivity<*>) {
                    (hostActivity as BaseActivity<*>).showDialog()
                }
                requestPolicy(
                    PolicyCheckCallback(
                        hostActivity,
                        basePopupView,
                        callback
                    ), presenterReal
                )
            }

            override fun onCancel(basePopupView: BasePopupView) {
                // This is set before dismissing, so the observer's DismissCallback sees true and
                // does not schedule a retry.
                CheckPolicyComponent.policyChecked = true
                /**
                 * 退出登录并跳转登录页面
                 */
                basePopupView.dismissWith {
                    callback?.onCancel(basePopupView)
                    UserCache.getInstance().logout()
                    LoginActivity.launch(hostActivity)
                }
            }
        }
        return tipPop
    }
}
