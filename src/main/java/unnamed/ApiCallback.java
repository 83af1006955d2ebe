package unnamed;

import retrofit2.Response;

/**
 * Result of a request made through BasePresenter: onSuccess for HTTP 200 with code "0", onFailure
 * for everything else (network error, other HTTP status, other code).
 */
public interface ApiCallback<T> {

    void onSuccess(T data, Response response);

    void onFailure(Throwable throwable);
}
