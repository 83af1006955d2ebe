/*
 * Shows a centered, modal consent popup whose body text links to the privacy policy and the user
 * agreement, and passes the agree and disagree taps to a caller-supplied callback. The init block
 * attaches the XPopup settings to this view. onCreate then binds the layout, styles the text
 * through setupPrivacyText and wires both buttons. Neither button dismisses the popup by itself:
 * RegisterTipCallback receives the popup and decides what happens, and while mCallBack is null
 * both taps do nothing.
 */
package com.valvatro.minisoeshop.login.view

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
import com.valvatro.minisoeshop.databinding.PopwinRegisterTipBinding
import com.valvatro.minisoeshop.web.WebViewCommonActivity

import unnamed.DensityUtils
import unnamed.UrlConfig
import com.lxj.xpopup.XPopup

class RegisterTipPopwin(context: Context) : CenterPopupView(context) {
    lateinit var viewBinding: PopwinRegisterTipBinding
    var mCallBack: RegisterTipCallback? = null

    /**
     * asCustom attaches the builder's settings to this view, and its return value is discarded, so
     * nothing here shows the popup. Drag, back press and outside touch are all disabled, so none
     * of them can close it.
     */
    init {
        XPopup.Builder(context).run {
            enableDrag(false)
            dismissOnBackPressed(false)
            dismissOnTouchOutside(false)
            // The width cap is 80% of the screen width, truncated to an int: a 1080 px screen
            // gives 864. getMaxWidth returns the same value.
            maxWidth((DensityUtils.getScreenWidth(context) * 0.8).toInt())
            asCustom(this@RegisterTipPopwin)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.popwin_register_tip

    override fun onCreate() {
        super.onCreate()
        // Bound after super.onCreate(). Any earlier read of the lateinit viewBinding would throw.
        viewBinding = PopwinRegisterTipBinding.bind(popupImplView)
        setupPrivacyText()
        viewBinding.btnAgree.setOnClickListener {
            onConfirmClick(this, it)
        }

        viewBinding.tvDisagree.setOnClickListener {
            onCancelClick(this, it)
        }
    }

    private fun onConfirmClick(popwin: RegisterTipPopwin, view: View) {
        // The popup passes itself so the callback can dismiss it.
        popwin.mCallBack?.onConfirm(popwin)
    }

    private fun onCancelClick(popwin: RegisterTipPopwin, view: View) {
        popwin.mCallBack?.onCancel(popwin)
    }

    /**
     * Must run after viewBinding is bound. The two labels are formatted into the content string
     * and then found again with indexOf, so each label must appear in that text, and only its
     * first occurrence is styled. For example, a 14-character policy label found at index 5 gives
     * the span 5 to 19.
     */
    fun setupPrivacyText() {
        val policyStr = context.getString(R.string.label_privacy_policy)
        val agreementStr = context.getString(R.string.label_user_agreement)
        val contentStr = context.getString(
            R.string.label_register_tip_popwin_content,
            policyStr,
            agreementStr
        )
        val spannable = SpannableString(contentStr)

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

                // This does not call super, so the span's default link colour is not applied. The
                // ForegroundColorSpan over the same range supplies the colour, and this override
                // only adds the underline.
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
                    // The user-agreement link opens privacyServiceUrl, titled with the agreement
                    // label.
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

        // The movement method is what makes taps on the ClickableSpans fire. The transparent
        // highlight removes the tint a tapped link would otherwise show.
        viewBinding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.tvContent.text = spannable
        viewBinding.tvContent.highlightColor = resources.getColor(R.color.transparent)
    }

    override fun getMaxWidth(): Int {
        return (DensityUtils.getScreenWidth(context) * 0.8).toInt()
    }

    interface RegisterTipCallback {
        fun onConfirm(popup: BasePopupView)
        fun onCancel(popup: BasePopupView)
    }
}
