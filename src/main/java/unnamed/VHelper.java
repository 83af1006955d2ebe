/*
 * Asks the shop API for the evaluation label list without blocking and, when a usable answer
 * arrives, hands the list to AddressManager. A failed call is only logged. load returns at once,
 * so callers cannot tell when the labels are saved, or whether they were.
 */
package unnamed;

import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.component.metadata.bean.EvaluateLabelBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the evaluation labels and caches them in AddressManager.
 */
public class VHelper {

    public void load() {
        ShopApiService api = (ShopApiService) ModelFactory.getInstance().createModel();
        api.listEvaluateLabels().enqueue(new Callback<BaseResponse<List<EvaluateLabelBean>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<EvaluateLabelBean>>> call, Response<BaseResponse<List<EvaluateLabelBean>>> response) {
                // A response without a body or without data saves nothing and logs nothing, so any
                // labels saved earlier stay as they were.
                if (response.body() != null && response.body().getData() != null) {
                    AddressManager.getInstance().saveEvaluateLabels(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<EvaluateLabelBean>>> call, Throwable t) {
                LogUtils.log("VHelper", "evaluate labels not loaded: " + t.getMessage());
            }
        });
    }
}
