/*
 * Shows a centered, modal agreement popup with the same linked privacy-policy and user-agreement
 * text, using a different content string. It forwards agree and disagree taps to
 * AgreementTipCallback and reports every dismissal to DismissCallback. The builder in init sets
 * the popup options and registers an XPopupCallback whose onDismiss relays to mDismissCallBack.
 * Because the buttons never dismiss the popup, DismissCallback fires only once something else
 * closes it, such as the confirm or cancel handler.
 */
package com.valvatro.minisoeshop.mainPage.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.valvatro.minisoeshop.R
import com.valvatro.minisoeshop.databinding.PopwinAgreementTipBinding
import com.valvatro.minisoeshop.web.WebViewCommonActivity

import unnamed.DensityUtils
import com.lxj.xpopup.interfaces.XPopupCallback
import unnamed.UrlConfig
import com.lxj.xpopup.XPopup

class AgreementTipPopwin(context: Context) : CenterPopupView(context) {
    lateinit var viewBinding: PopwinAgreementTipBinding
    var mCallBack: AgreementTipCallback? = null
    /**
     * Called from the registered XPopupCallback after any dismissal. While null, dismissals go
     * unreported.
     */
    var mDismissCallBack: DismissCallback? = null

    init {
        XPopup.Builder(context).run {
            enableDrag(false)
            dismissOnBackPressed(false)
            dismissOnTouchOutside(false)
            // Most hooks here are left empty. Only the back-press and dismiss hooks do anything.
            setPopupCallback(object : XPopupCallback {
                override fun beforeShow(popupView: BasePopupView) {
                }

                override fun onCreated(popupView: BasePopupView) {
                }

                override fun onBackPressed(popupView: BasePopupView): Boolean {
                    // Returns this popup's own back-press setting, which
                    // dismissOnBackPressed(false) above sets to false. Because the lambda reads
                    // popupInfo at press time, it reflects whatever asCustom attached.
                    return this@AgreementTipPopwin.popupInfo.isDismissOnBackPressed
                }

                override fun onKeyBoardStateChanged(popupView: BasePopupView, offset: Int) {
                }

                override fun onDismiss(popupView: BasePopupView) {
                    // Runs for every dismissal path, because it is tied to the popup rather than
                    // to a button.
                    mDismissCallBack?.onDismiss()
                }

                override fun onShow(popupView: BasePopupView) {
                }

                override fun beforeDismiss(popupView: BasePopupView) {
                }
            })
            // Caps the width at 80% of the screen width, truncated. For example, 720 px gives 576.
            // getMaxWidth repeats the same value.
            maxWidth((DensityUtils.getScreenWidth(context) * 0.8).toInt())
            asCustom(this@AgreementTipPopwin)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.popwin_agreement_tip

    override fun onCreate() {
        super.onCreate()
        // The lateinit binding is set only here, after super.onCreate() has inflated
        // popupImplView. setupPrivacyText and the listeners must follow this line.
        viewBinding = PopwinAgreementTipBinding.bind(popupImplView)
        setupPrivacyText()
        viewBinding.btnAgree.setOnClickListener {
            onConfirmClick(this, it)
        }

        viewBinding.tvDisagree.setOnClickListener {
            onCancelClick(this, it)
        }
    }

    private fun onConfirmClick(popwin: AgreementTipPopwin, view: View) {
        // The popup passes itself so the receiver can dismiss it, and dismissing it then triggers
        // DismissCallback.
        popwin.mCallBack?.onConfirm(popwin)
    }

    private fun onCancelClick(popwin: AgreementTipPopwin, view: View) {
        popwin.mCallBack?.onCancel(popwin)
    }

    fun setupPrivacyText() {
        val policyStr = context.getString(R.string.label_privacy_policy)
        val agreementStr = context.getString(R.string.label_user_agreement)
        val contentStr = context.getString(
            R.string.label_agreement_tip_content,
            policyStr,
            agreementStr
        )
        val spannable = SpannableString(contentStr)

        // indexOf locates each label inside the formatted text, so both must occur in the
        // label_agreement_tip_content output. Each span runs from the first match for the label's
        // length.
        val start1 = contentStr.indexOf(policyStr)
        val end1 = start1 + policyStr.length
        val start2 = contentStr.indexOf(agreementStr)
        val end2 = start2 + agreementStr.length

        val colorSpan = ForegroundColorSpan(Color.parseColor("#398CF9"))
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val url = UrlConfig.privacyUrl
                    val title = resources.getString(R.string.label_privacy_policy)
                    WebViewCommonActivity.openWithTitle(context, url, title)
                }

                // Skipping super stops the span from applying its own link colour. The separate
                // ForegroundColorSpan on the same range provides the colour.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = true
                }
            },
            start1,
            end1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(colorSpan, start1, end1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        val colorSpan2 = ForegroundColorSpan(Color.parseColor("#398CF9"))
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val url = UrlConfig.privacyServiceUrl
                    val title = resources.getString(R.string.label_user_agreement)
                    WebViewCommonActivity.openWithTitle(context, url, title)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = true
                }
            },
            start2,
            end2,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(colorSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        // Without LinkMovementMethod, taps on the ClickableSpans would not be delivered. The
        // transparent highlight removes the tap tint.
        viewBinding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.tvContent.text = spannable
        viewBinding.tvContent.highlightColor = resources.getColor(R.color.transparent)
    }

    override fun getMaxWidth(): Int {
        return (DensityUtils.getScreenWidth(context) * 0.8).toInt()
    }

    interface AgreementTipCallback {
        fun onConfirm(popup: BasePopupView)
        fun onCancel(popup: BasePopupView)
    }

    interface DismissCallback {
        fun onDismiss()
    }
}
