package unnamed;

import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

/**
 * Caches the cart of the current store. The cart is kept in memory and saved through
 * UserCache.saveCartInfo, so the checkout selection survives a restart.
 */
public class CartManager {

    public static CartManager instance;

    public CartBean cart;

    /**
     * True once a cart priced for the user's selection has been merged, until the next full cart
     * load clears it.
     */
    public boolean selectionSynced;

    public CartManager() {
        cart = UserCache.getInstance().getCartInfo();
    }

    public static CartManager getInstance() {
        if (instance == null) {
            synchronized (CartManager.class) {
                if (instance == null) {
                    instance = new CartManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null before the first cart load, after logout and after a store switch.
     */
    public CartBean getCart() {
        return cart;
    }

    /**
     * Replaces the cached cart, null included, and saves it.
     */
    public void saveCart(CartBean cartBean) {
        cart = cartBean;
        UserCache.getInstance().saveCartInfo(cartBean);
    }

    public boolean isSelectionSynced() {
        return selectionSynced;
    }

    public void setSelectionSynced(boolean synced) {
        selectionSynced = synced;
    }

    /**
     * Takes the cart priced for the current selection. Its items keep the selection of the cached
     * items, then it replaces the cache. A null cart is ignored.
     */
    public void mergeCart(CartBean cartBean) {
        if (cartBean == null) {
            return;
        }
        keepSelection(cartBean);
        selectionSynced = true;
        saveCart(cartBean);
    }

    /**
     * Takes the cart returned after goodBean was added or reduced. Items keep the cached
     * selection; a new line is selected (the item default).
     */
    public void applyCartChange(CartBean cartBean, GoodBean goodBean) {
        if (cartBean == null) {
            return;
        }
        keepSelection(cartBean);
        saveCart(cartBean);
    }

    /**
     * Flattens the groups of cartBean into its item list and copies both selection flags from the
     * cached item with the same sku. Items the cache does not know keep their defaults.
     */
    public final void keepSelection(CartBean cartBean) {
        cartBean.initCartItem();
        if (cart == null || ListUtils.isEmpty(cart.cartItemInfoList)) {
            return;
        }
        for (CartItemInfoListBean item : cartBean.cartItemInfoList) {
            for (CartItemInfoListBean cached : cart.cartItemInfoList) {
                if (cached.skuCode != null && cached.skuCode.equals(item.skuCode)) {
                    item.isSelected = cached.isSelected;
                    item.isSelectedByEdit = cached.isSelectedByEdit;
                    break;
                }
            }
        }
    }
}
