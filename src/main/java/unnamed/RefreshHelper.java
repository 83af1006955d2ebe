package unnamed;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Ends a refresh or load-more of a SmartRefreshLayout after a page request.
 */
public class RefreshHelper {

    /**
     * Finishes both the refresh and the load-more with the outcome; when noMoreData the footer
     * switches to "no more data", otherwise load-more is enabled again.
     */
    public static void finishRefreshOrLoad(boolean success, RefreshLayout refreshLayout, boolean noMoreData) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishRefresh(success);
        if (noMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(success);
            refreshLayout.setNoMoreData(false);
        }
    }
}
