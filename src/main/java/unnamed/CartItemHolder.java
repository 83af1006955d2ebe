/*
 * Mutable holder for one cart item bean, null until assigned.
 */
package unnamed;

import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;

public class CartItemHolder {

    public CartItemInfoListBean cartItem;
}
