package unnamed;

import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

/**
 * View of the flash-sale list (FlashSaleFragment), fed by FlashSalePresenter.
 */
public interface FlashSaleView {

    void onFlashSaleResult(boolean success, List<GoodBean> goodBeans, boolean isLastPage);
}
