/*
 * Receives main-page data: search words, banners and goods, with a refresh flag for the last two.
 */
package unnamed;

import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

public interface MainPageListener {
    void onSearchWords(List<SearchWordsBean> words);

    void onBanners(boolean isRefresh, List<BannerBean> beans);

    void onGoods(boolean isRefresh, List<GoodBean> beans);
}
