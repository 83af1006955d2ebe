package unnamed;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * okhttp3 callback of the H5 requests: a 2xx JSON body is parsed into T (the type argument of the
 * subclass) and handed to onSuccess with the raw text and the JSONObject; anything else goes to
 * onError. Both run on the thread OkHttp calls back on.
 */
public abstract class ResponseCallback<T> implements Callback {

    public abstract void onSuccess(T data, String successData, JSONObject response);

    public abstract void onError(Call call, Exception e);

    @Override
    public void onFailure(Call call, IOException e) {
        onError(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        String body;
        JSONObject json;
        T data = null;
        try {
            body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                onError(call, new IOException(response.code() + " " + response.message()));
                return;
            }
            json = new JSONObject(body);
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                data = JsonUtils.gson.fromJson(body, ((ParameterizedType) type).getActualTypeArguments()[0]);
            }
        } catch (Exception e) {
            onError(call, e);
            return;
        }
        onSuccess(data, body, json);
    }
}
