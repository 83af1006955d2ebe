package unnamed;

import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.List;

/**
 * View contract for the page shown when a search finds nothing (nearby stores and recommended goods).
 */
public interface SearchEmptyView {
    void onGoodsLoaded(boolean success, List<GoodBean> goods, boolean lastPage);

    void onStoresLoaded(boolean success, List<StoreBean> stores);
}
