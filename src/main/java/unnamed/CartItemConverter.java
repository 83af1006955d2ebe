/*
 * Copies sixteen fields of a cart row one to one into a new GoodBean; the other GoodBean fields
 * keep their fresh values, and the row itself is left unchanged.
 */
package unnamed;

import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

/**
 * Cart rows to goods, for the detail page and the add-to-cart calls.
 */
public class CartItemConverter {

    /**
     * A null item throws NullPointerException on the first field read.
     */
    public static GoodBean toGoodBean(CartItemInfoListBean item) {
        GoodBean good = new GoodBean();
        good.setSkuCode(item.skuCode);
        good.setSkuName(item.skuName);
        good.setPic(item.pic);
        good.setPrice(item.price);
        good.setUnitPrice(item.unitPrice);
        good.setQuantity(item.quantity);
        good.setPromotionId(item.promotionId);
        good.setPromotionName(item.promotionName);
        good.setCombineName(item.combineName);
        good.setOnSell(item.isOnSell);
        good.setHasFulStock(item.hasFulStock);
        good.setBuyLimited(item.buyLimited);
        good.setLimitInfo(item.limitInfo);
        good.setSource(item.source);
        good.setSkuType(item.skuType);
        // The cart tick carries over as the good's selected flag.
        good.setSelected(item.isSelected);
        return good;
    }
}
