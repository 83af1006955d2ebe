package com.valvatro.minisoeshop.web

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.valvatro.minisoeshop.R
import com.valvatro.minisoeshop.base.SPBaseActivity
import com.valvatro.minisoeshop.base.SPBasePresenter
import com.valvatro.minisoeshop.base.http.H5Okhttp
import com.valvatro.minisoeshop.web.bean.H5ConfigResp

import java.io.File

import org.json.JSONObject

import okhttp3.Call
import unnamed.ResponseCallback
import unnamed.IntentNavigator
import unnamed.LogUtils
import unnamed.ToastUtils
import unnamed.UrlConfig

class WebNewActivity: SPBaseActivity<SPBasePresenter>() {
    /**
     * Set only inside the extras block. It must be initialized before the config callback compares
     * it. start() always supplies the extras, and a missing value becomes an empty string.
     */
    lateinit var mUrl: String
    lateinit var mTitle: String
    /**
     * Assigned synchronously in onCreate, before either network request, so the download callback
     * can use it.
     */
    lateinit var webView: WebView
    override fun createPresenter(): SPBasePresenter {
        return SPBasePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_new
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tvwTitle = findViewById<TextView>(R.id.tvw_title)
        findViewById<ImageView>(R.id.view_back).setOnClickListener {
            onBackClick(this, it)
        }
        intent.extras?.let { extra->
            mUrl = extra.getString(KEY_URL) ?: ""
            mTitle = extra.getString(KEY_TITLE) ?: ""
            tvwTitle.text = mTitle
        }

        webView = findViewById(R.id.web)
        val mWebSettings = webView.getSettings()
        mWebSettings.setAllowFileAccess(true)
        mWebSettings.setAllowContentAccess(true)
        //设置WebViewClient
        webView.setWebViewClient(WebNewActivityWebClient())


        showDialog()
        H5Okhttp.fetchAgreementInfo(object : ResponseCallback<H5ConfigResp?>(){
            override fun onError(call: Call?, e: Exception?) {
                ToastUtils.show(e?.message ?: getString(R.string.tip_network_error))
                finish()
            }

            override fun onSuccess(data: H5ConfigResp?, successData: String?, response: JSONObject?) {
                // Matching is by exact string equality against the two UrlConfig values. If the
                // matching address in the response is null, the !! throws NullPointerException.
                // Any other URL finishes the activity without loading a page.
                if (UrlConfig.privacyUrl == mUrl) {
                    loadAgreementPage(data?.data?.privacyUrl!!)
                } else if (UrlConfig.privacyServiceUrl == mUrl) {
                    loadAgreementPage(data?.data?.serviceUrl!!)
                }else {
                    finish()
                }
            }

        })
    }

    fun loadAgreementPage(url: String) {

        // On failure, the exception message is shown if present, otherwise the generic
        // network-error string, and the activity closes.
        H5Okhttp.downloadH5File(url, object : ResponseCallback<File?>(){
            override fun onError(call: Call?, e: Exception?) {
                ToastUtils.show(e?.message ?: getString(R.string.tip_network_error))
                finish()
            }

            override fun onSuccess(data: File?, successData: String?, response: JSONObject?) {
                val filePath: String? = data?.getPath()
                LogUtils.log("-------------------data = $filePath" )
                // loadUrl only starts the load, so the dialog is dismissed before the page
                // finishes rendering. A null file path throws from the !!.
                webView.loadUrl("file://${filePath!!}")
                dismissDialogs()
            }

        })
    }

    private fun onBackClick(activity: WebNewActivity, view: View) {
        activity.finish()
    }

    /**
     * Every override calls super, so WebView's default handling stays in place and the overrides
     * only add logging. For SSL errors, the default WebViewClient behaviour cancels the load.
     */
    class WebNewActivityWebClient: WebViewClient(){
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            LogUtils.log("onPageFinished " + url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LogUtils.log("onPageStarted " + url)
        }
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            LogUtils.log("onReceivedError, " + description + " ,failingUrl:" + failingUrl)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            LogUtils.log("onReceivedError, " + errorResponse?.toString())
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
            LogUtils.log("onReceivedError, " + error?.toString())
        }

        /**
         * Both onReceivedError overloads are overridden, so an error is logged whichever form the
         * WebView calls.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            LogUtils.log("onReceivedError, " + error?.toString())
        }
    }

    /**
     * The keys are private, so start() is the way to build the extras onCreate expects. Null url
     * or title values are stored as-is and read back as empty strings.
     */
    companion object Launcher {
        private const val KEY_URL = "key_url"
        private const val KEY_TITLE = "key_title"
        fun start(context: Context, url: String?, title: String?) {
            val bundle = Bundle()
            bundle.putString(KEY_URL, url)
            bundle.putString(KEY_TITLE, title)
            IntentNavigator(context).startActivityWithBundle(WebNewActivity::class.java, bundle)
        }
    }
}
