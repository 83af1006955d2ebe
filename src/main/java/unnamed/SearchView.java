package unnamed;

import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

/**
 * View contract for the search screen.
 */
public interface SearchView {
    /**
     * Suggestions for the typed text; null when the request failed.
     */
    void showThinkWords(List<SearchWordsBean> beans);

    /**
     * One page of results; the list is null on failure.
     */
    void onGoodsLoaded(boolean success, List<GoodBean> list);
}
