package unnamed;

import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

/**
 * View contract for the recommended-goods search screen.
 */
public interface SearchRecommendView {
    /**
     * One page of results; the list is null on failure.
     */
    void onGoodsLoaded(boolean success, List<GoodBean> goods);
}
