package unnamed;

import com.valvatro.minisoeshop.bean.ApiEncryptMetaDataBean;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * The interceptor of every backend request. It sends the saved token as header "token", the app
 * language ("lang", server code) and the device id ("deviceId"). For a URI that the encryption
 * metadata flags, the body is sent AES-encrypted and/or the response is AES-decrypted, keyed with
 * authSecretKey when the URI requires auth and defaultSecretKey otherwise.
 */
public class NetConfig {

    public static final Interceptor netInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            String token = SpStorage.getString("SP_MINISO", "token");
            if (!StringUtils.isEmpty(token)) {
                builder.header("token", token);
            }
            builder.header("lang", UserCache.getInstance().getLanguage().serverCode);
            String deviceId = UserCache.getInstance().getDeviceId();
            if (!StringUtils.isEmpty(deviceId)) {
                builder.header("deviceId", deviceId);
            }

            ApiEncryptMetaDataBean.UriMetadataListDTO meta = ApiEncryptMetaDataCache.find(request.url().encodedPath());
            String key = meta == null ? null : secretKey(meta);
            RequestBody body = request.body();
            if (key != null && Boolean.TRUE.equals(meta.getEncrypt()) && body != null
                    && !(body instanceof MultipartBody) && body.contentLength() != 0) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                try {
                    String encrypted = EncryptionUtils.encrypt(buffer.readUtf8(), key);
                    builder.method(request.method(), RequestBody.create(body.contentType(), encrypted));
                } catch (Exception e) {
                    throw new IOException("request encryption failed", e);
                }
            }

            Response response = chain.proceed(builder.build());
            if (key != null && Boolean.TRUE.equals(meta.getDecrypt()) && response.body() != null) {
                String content = response.body().string();
                try {
                    String plain = EncryptionUtils.decrypt(content, key);
                    return response.newBuilder()
                            .body(ResponseBody.create(MediaType.parse("application/json;charset=UTF-8"), plain))
                            .build();
                } catch (Exception e) {
                    throw new IOException("response decryption failed", e);
                }
            }
            return response;
        }
    };

    public static Interceptor getNetInterceptor() {
        return netInterceptor;
    }

    /**
     * The key for a flagged URI, or null when the metadata holds none.
     */
    public static String secretKey(ApiEncryptMetaDataBean.UriMetadataListDTO meta) {
        ApiEncryptMetaDataBean data = ApiEncryptMetaDataCache.metaData;
        if (data == null) {
            return null;
        }
        String key = Boolean.TRUE.equals(meta.getRequiredAuth()) ? data.getAuthSecretKey() : data.getDefaultSecretKey();
        return StringUtils.isEmpty(key) ? null : key;
    }
}
