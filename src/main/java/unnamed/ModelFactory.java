package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the shop backend on UrlConfig.baseUrl, with Gson and the
 * NetConfig interceptor; callbacks run on the main thread. Retrofit is rebuilt when the base URL
 * has changed since the last build.
 */
public class ModelFactory {

    public static ModelFactory instance;

    public static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public OkHttpClient client;
    public Retrofit retrofit;

    public static ModelFactory getInstance() {
        if (instance == null) {
            synchronized (ModelFactory.class) {
                if (instance == null) {
                    instance = new ModelFactory();
                }
            }
        }
        return instance;
    }

    /**
     * The presenters' model: the shop API.
     */
    public ShopApiService createModel() {
        return create(ShopApiService.class);
    }

    /**
     * The app keeps no repository beside the model, so presenters get none.
     */
    public Object createRepository() {
        return null;
    }

    public synchronized <S> S create(Class<S> service) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .addInterceptor(NetConfig.getNetInterceptor())
                    .build();
        }
        if (retrofit == null || !retrofit.baseUrl().toString().equals(UrlConfig.baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(UrlConfig.baseUrl)
                    .client(client)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create(JsonUtils.gson))
                    .build();
        }
        return retrofit.create(service);
    }
}
