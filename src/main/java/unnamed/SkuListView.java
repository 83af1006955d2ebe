package unnamed;

import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

/**
 * View contract for one goods tab of a second-level activity page.
 */
public interface SkuListView {
    /**
     * The tab is no longer online: the host reloads its page.
     */
    void onTabSelected();

    /**
     * The template is no longer online.
     */
    void hideSkuLoading();

    /**
     * The page could not be loaded: loading and refreshing stop, and the rows shown stay.
     */
    void onSkusFailed();

    /**
     * The page just loaded (page 1 replaces the list, later pages append).
     */
    void showGoods(List<GoodBean> skus);
}
