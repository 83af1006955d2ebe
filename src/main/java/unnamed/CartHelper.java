package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.GiftBranchesBean;

import java.util.List;

/**
 * The gift group shown under the items of a cart list: a footer view (item_cart_gift) for the
 * list's adapter, filled from the cart's gift branches.
 */
public class CartHelper {
    public View footerView;
    public CartGiftBinder giftBinder;

    public CartHelper(Context context, RecyclerView recyclerView) {
        footerView = LayoutInflater.from(context).inflate(R.layout.item_cart_gift, recyclerView, false);
        giftBinder = new CartGiftBinder(context, footerView);
    }

    /**
     * The footer view with the selected gifts.
     */
    public View getSelectedItems() {
        return footerView;
    }

    public void setGiftBranches(List<GiftBranchesBean> branches) {
        giftBinder.setData(branches);
    }
}
