/*
 * Acts on the policy-check result. Data that is anything other than false marks the policy
 * checked. False data shows the agreement popup on the current activity, unless there is none or
 * it is MainActivity on tab 0. When that activity is finishing, or the popup closes while the flag
 * is still false, the same response is delivered again after 100 ms.
 */
package com.valvatro.minisoeshop.component

import com.valvatro.minisoeshop.bean.BaseResponse
import com.valvatro.minisoeshop.mainPage.activity.MainActivity
import com.valvatro.minisoeshop.mainPage.view.AgreementTipPopwin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityTracker
import io.reactivex.disposables.Disposable
import io.reactivex.Observer

class CheckPolicyObserver : Observer<BaseResponse<Boolean>> {
    /**
     * Shared by both retry paths and capped at three per observer instance.
     */
    var retryCount = 0

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(value: BaseResponse<Boolean>) {
        // Null data is not false, so it falls to the else branch and marks the policy checked.
        if (false == value.data) {
            if (ActivityTracker.getInstance().currentActivity == null) {
                return
            }
            if (ActivityTracker.getInstance().currentActivity.isFinishing) {
                scheduleRetry(value)
                return
            }
            if (ActivityTracker.getInstance().currentActivity is MainActivity) {
                // MainActivity on tab 0 gets neither a popup nor a retry.
                if ((ActivityTracker.getInstance().currentActivity as MainActivity).getSelectedTabPosition() == 0) {
                    return
                }
            }
            CheckPolicyComponent.createAgreementPopup(dismissCallback = object : AgreementTipPopwin.DismissCallback {
                override fun onDismiss() {
                    // The flag is still false only if the popup closed without a cancel or a
                    // successful agree.
                    if (!CheckPolicyComponent.policyChecked!!) {
                        scheduleRetry(value)
                    }
                }
            })
                .show()
        } else {
            CheckPolicyComponent.policyChecked = true
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {}

    fun scheduleRetry(value: BaseResponse<Boolean>) {
        // With counts 0, 1 and 2 a retry is scheduled; a fourth call, at count 3, does nothing.
        if (retryCount < 3) {
            GlobalScope.launch(Dispatchers.IO) {
                delay(100)
                retryCount++
                withContext(Dispatchers.Main) {
                    // onNext builds UI, so it is resumed on the main thread.
                    onNext(value)
                }
            }
        }
    }
}
