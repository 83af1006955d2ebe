package unnamed;

import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.cart.bean.GiftBranchesBean;
import com.valvatro.minisoeshop.login.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Display name of a member, and the gift-branch copies and quantity sums used by gift choosing.
 */
public class UserNameUtils {

    /**
     * The member's name, else the phone, else the e-mail account ("" when none is set).
     */
    public static String getUserName(UserBean userBean) {
        if (userBean == null) {
            return "";
        }
        if (!StringUtils.isEmpty(userBean.getName())) {
            return userBean.getName();
        }
        if (!StringUtils.isEmpty(userBean.getPhone())) {
            return userBean.getPhone();
        }
        return StringUtils.isEmpty(userBean.getEmailAccount()) ? "" : userBean.getEmailAccount();
    }

    /**
     * A copy of the branch whose selectedGifts are the gifts chosen with a positive quantity.
     */
    public static GiftBranchesBean copy(GiftBranchesBean branch) {
        GiftBranchesBean copy = new GiftBranchesBean();
        copy.promotionName = branch.promotionName;
        copy.promotionId = branch.promotionId;
        copy.maxGiftQuantity = branch.maxGiftQuantity;
        copy.giftList = branch.giftList == null ? null : new ArrayList<>(branch.giftList);
        copy.selectedGifts = new ArrayList<>();
        if (branch.giftList != null) {
            for (CartItemInfoListBean gift : branch.giftList) {
                if (gift.quantity > 0) {
                    copy.selectedGifts.add(gift);
                }
            }
        }
        return copy;
    }

    /**
     * Sum of the gifts each branch allows.
     */
    public static int getTotalQuantity(List<GiftBranchesBean> branches) {
        int total = 0;
        if (branches != null) {
            for (GiftBranchesBean branch : branches) {
                total += branch.maxGiftQuantity;
            }
        }
        return total;
    }

    /**
     * Sum of the positive gift quantities chosen across the branches.
     */
    public static int getSelectedQuantity(List<GiftBranchesBean> branches) {
        int selected = 0;
        if (branches != null) {
            for (GiftBranchesBean branch : branches) {
                if (branch.giftList == null) {
                    continue;
                }
                for (CartItemInfoListBean gift : branch.giftList) {
                    if (gift.quantity > 0) {
                        selected += gift.quantity;
                    }
                }
            }
        }
        return selected;
    }
}
