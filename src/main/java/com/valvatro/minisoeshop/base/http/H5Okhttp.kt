/*
 * Holds one lazily built OkHttpClient and uses it to download a file into the temp directory with
 * a 30-minute reuse window, and to post an empty JSON body to the agreement-info URL.
 * downloadH5File names the file by the URL's MD5 plus its extension. It reuses the file if a
 * timestamp stored in SpStorage under the file name plus "time" is recent enough, and otherwise
 * streams the response to disk on the IO dispatcher. The timestamp is written only after a
 * complete copy, and downloadH5File reports every outcome on the main dispatcher.
 */
package com.valvatro.minisoeshop.base.http

import android.text.TextUtils
import com.valvatro.minisoeshop.web.bean.H5ConfigResp
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import unnamed.HashUtils
import unnamed.LogUtils
import unnamed.NetConfig
import unnamed.ResponseCallback
import unnamed.SpStorage
import unnamed.UrlConfig

object H5Okhttp {


    /**
     * Built on first use. The logging interceptor is added before the optional NetConfig one, so
     * it runs first in the application interceptor chain.
     */
    private val okhttpClient: OkHttpClient by lazy {
        val logging =
            HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    var message=message
                    if (LogUtils.isDebug()) {
                        try {
                            // log long messages in chunks of 4000 characters
                            if (message.length > 4000) {
                                // A 9000-character message is logged as 4000 and 4000 characters,
                                // and then the last 1000.
                                while (message.length > 4000) {
                                    val str = message.substring(0, 4000)
                                    LogUtils.log("网络请求： $str")
                                    message = message.substring(4000)
                                }
                            }
                            LogUtils.log("网络请求： $message")
                        } catch (e: Exception) {

                        }
                    }
                }
            })

        logging.level = HttpLoggingInterceptor.Level.BODY
        val client = OkHttpClient.Builder()
        client.addInterceptor(logging)
        client.retryOnConnectionFailure(true)
        client.connectTimeout(60L, TimeUnit.SECONDS)
        client.readTimeout(60L, TimeUnit.SECONDS)
        client.writeTimeout(60L, TimeUnit.SECONDS)
        if (NetConfig.getNetInterceptor() != null) {
            client.addInterceptor(NetConfig.getNetInterceptor())
        }
        client.build()
    }

    fun getClient(): OkHttpClient {
        return okhttpClient
    }

    fun downloadH5File(url: String, callBack: ResponseCallback<File>) {
        val root = UrlConfig.tempDirectory
        val name =
            HashUtils.md5(url) + url.substringBefore('?').substringBefore('#').substringAfterLast('/')
                .let { if (it.contains('.')) it.substring(it.lastIndexOf('.')) else "" }
        val myFile = File(
            root,
            name
        )
        if (myFile.exists()) {
            // reuse a file downloaded less than 30 minutes ago
            var time = SpStorage.getString("SP_MINISO", myFile.name + "time")
            // An empty or missing stamp means no finished download was recorded, so the file falls
            // through to deletion and a fresh fetch.
            if (!TextUtils.isEmpty(time)) {
                var currentTimeMillis = System.currentTimeMillis()
                // 30 * 60 * 1000 is 1,800,000 ms. A file stamped 10 minutes ago is handed back at
                // once with an empty message and an empty JSONObject, and no request is made.
                if (currentTimeMillis - time.toLong() < 30 * 60 * 1000) {
                    callBack.onSuccess(myFile, "", JSONObject())
                    return
                }
            }
            SpStorage.remove("SP_MINISO", myFile.name + "time")
            myFile.delete()
        }
        val request = Request.Builder()
            .url(url)
            .get().build()
        val newCall = getClient().newCall(request)
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                GlobalScope.launch(Dispatchers.Main) {
                    callBack.onError(call, e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is never read on failure, so the response is closed here, and the
                // status code is reported as an IOException.
                if (!response.isSuccessful) {
                    val code = response.code
                    response.close()
                    GlobalScope.launch(Dispatchers.Main) {
                        callBack.onError(call, IOException("HTTP $code"))
                    }
                    return
                }
                // The body is copied on the IO dispatcher rather than on OkHttp's callback thread,
                // and the response stays open until its stream is closed in finally.
                GlobalScope.launch(Dispatchers.IO) {
                    val stream = response.body!!.byteStream()
                    if (!myFile.parentFile.exists()) {
                        myFile.parentFile.mkdirs()
                    }
                    try {
                        // A failure here is only logged, because the FileOutputStream below
                        // creates or truncates the file anyway.
                        myFile.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    var os: OutputStream? = null
                    try {
                        os = BufferedOutputStream(FileOutputStream(myFile))
                        // The data is copied in 8 KB blocks. read returns -1 at end of stream, and
                        // len may be smaller than the buffer.
                        var byteArray = ByteArray(1024 * 8)
                        var len = 0
                        while (true) {
                            len = stream.read(byteArray, 0, byteArray.size)
                            if (len == -1) {
                                break
                            }
                            os.write(byteArray, 0, len)
                        }
                        // The stamp is stored only after the copy loop ends. If a copy breaks
                        // partway, no stamp is left, so the next call deletes and refetches the
                        // file.
                        SpStorage.putString(
                            "SP_MINISO",
                            myFile.name + "time",
                            System.currentTimeMillis().toString()
                        )
                        withContext(Dispatchers.Main) {
                            callBack.onSuccess(myFile, "", JSONObject())
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            callBack.onError(call, e)
                        }
                    } finally {
                        // Each close has its own try, so a failure closing the response stream
                        // still lets the file stream close.
                        try {
                            stream.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            os?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    /**
     * Posts an empty body typed as UTF-8 JSON. callBack is passed straight to OkHttp as the
     * Callback, so it alone turns the response into an H5ConfigResp.
     */
    fun fetchAgreementInfo(callBack: ResponseCallback<H5ConfigResp>) {
        val jsonMediaType = "application/json;charset=UTF-8".toMediaType()
        val bf =
            RequestBody.create(jsonMediaType, "")
        val request = Request.Builder().url(UrlConfig.agreementInfoUrl)
            .post(bf).build()
        val newCall = getClient().newCall(request)
        // ResponseCallback hands the result to the main thread, as downloadH5File does.
        newCall.enqueue(callBack)
    }
}
