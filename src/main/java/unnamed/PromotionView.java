package unnamed;

import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;

import java.util.List;

/**
 * View contract for the promotion screen.
 */
public interface PromotionView {
    /**
     * No promotion is left: the screen reports the activity as offline.
     */
    void onOffline();

    void onPromotionLoaded(int index, List<IndexPromotionBean> promotions);
}
