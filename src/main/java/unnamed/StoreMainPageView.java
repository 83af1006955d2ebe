package unnamed;

import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

/**
 * View of the store tab (StoreMainPageFragment2), fed by StoreMainPagePresenter.
 */
public interface StoreMainPageView {

    /** The store has no goods at all. */
    void resetPage();

    void setSearchWords(List<SearchWordsBean> searchWords);

    void onGoodsLoaded(boolean success, List<GoodBean> goods);

    /** The store's banner rotations arrived (true) or are empty (false). */
    void onDataChanged(boolean hasBanner);

    void updateSecondCategories(boolean updateSecondary);

    void onCategoriesLoaded(boolean hasCategories);

    /** The template (with the coupon page id) loaded or failed. */
    void setCouponVisible(boolean visible);
}
