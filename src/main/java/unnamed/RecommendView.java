package unnamed;

import com.valvatro.minisoeshop.mainPage.bean.RecommendListBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

/**
 * View of a recommended-goods tab (RecommendGoodsFragment, RecommendGoodsFragment2), fed by
 * RecommendGoodsPresenter.
 */
public interface RecommendView {

    void onRecommendLoaded(boolean success, RecommendListBean recommendListBean, boolean isLastPage);

    /** The 'guess you like' goods of one sku; null when nothing was loaded. */
    void onGoodsLoaded(boolean success, List<GoodBean> goodBeans);
}
