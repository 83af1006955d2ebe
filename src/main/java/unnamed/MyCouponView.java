package unnamed;

import com.valvatro.minisoeshop.mainPage.bean.TemplateBean;

/**
 * View contract for the my-coupons screen.
 */
public interface MyCouponView {
    /**
     * On failure the template is null.
     */
    void onTemplateLoaded(boolean success, TemplateBean template);
}
