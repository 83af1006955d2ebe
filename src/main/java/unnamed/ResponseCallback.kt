package unnamed

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.lang.reflect.ParameterizedType
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * okhttp3 callback of the H5 requests: a 2xx JSON body is parsed into T (the type argument of the
 * subclass) and handed to onSuccess with the raw text and the JSONObject; anything else goes to
 * onError. Both run on the main thread, as the screens that use them show, toast and finish there
 * (downloadH5File hands its results to the main thread the same way). T is only consumed, so a callback for
 * `T?` serves where one for `T` is asked.
 */
abstract class ResponseCallback<in T> : Callback {

    private val main = Handler(Looper.getMainLooper())

    abstract fun onSuccess(data: T?, successData: String?, response: JSONObject?)

    abstract fun onError(call: Call?, e: Exception?)

    override fun onFailure(call: Call, e: IOException) {
        main.post { onError(call, e) }
    }

    override fun onResponse(call: Call, response: Response) {
        val body: String
        val json: JSONObject
        var data: T? = null
        try {
            body = response.body?.string() ?: ""
            if (!response.isSuccessful) {
                val failure = IOException("${response.code} ${response.message}")
                main.post { onError(call, failure) }
                return
            }
            json = JSONObject(body)
            val type = javaClass.genericSuperclass
            if (type is ParameterizedType) {
                @Suppress("UNCHECKED_CAST")
                data = JsonUtils.gson.fromJson<Any>(body, type.actualTypeArguments[0]) as T?
            }
        } catch (e: Exception) {
            main.post { onError(call, e) }
            return
        }
        val parsed = data
        main.post { onSuccess(parsed, body, json) }
    }
}
