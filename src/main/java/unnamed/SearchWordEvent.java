package unnamed;

import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;

/**
 * Posted when a search word (history or hot word) was picked; the search screen runs it.
 */
public class SearchWordEvent {

    public SearchWordsBean word;
}
