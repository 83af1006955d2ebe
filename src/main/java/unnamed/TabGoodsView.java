/*
 * View contract for a tabbed goods screen: selecting tabs, showing second-template tab goods or
 * goods per type id, and loading, empty and error states.
 */
package unnamed;

import com.valvatro.minisoeshop.promotion.bean.SecondTemplateTabBean;
import com.valvatro.minisoeshop.promotion.bean.TabGoodsDataBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

public interface TabGoodsView {
    void selectTab(int position);

    void onTabSelected2(Integer typId);

    void showSecondTemplateTabGoods( SecondTemplateTabBean secondTemplateTabBean,  List<TabGoodsDataBean> tabGoodsDataBeans);

    void showGoodsList( int typId,List<GoodBean> listBeans);

    void hideLoading2();

    void showEmptyView();

    void showErrorMessage( String message);

}
