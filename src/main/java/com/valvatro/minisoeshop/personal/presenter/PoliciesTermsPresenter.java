/*
 * Builds the ordered list of policy and rule entries for a terms screen. Each entry uses one
 * localized string for both of its first two fields and a URL from UrlConfig for the third.
 * Several URLs add a language marker chosen from the cached user language, where ZH_CN is one case
 * and every other value, including null, is the other. The strings are resolved through the
 * context on each call to getPoliciesTerms, so a new list follows the current locale.
 */
package com.valvatro.minisoeshop.personal.presenter;

import android.content.Context;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.personal.bean.PoliciesTermsBean;
import com.valvatro.minisolibrary.bean.SysLanEnum;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceUtils;
import unnamed.UserCache;
import unnamed.UrlConfig;

public class PoliciesTermsPresenter extends SPBasePresenter {

    /**
     * Used only to resolve the localized titles.
     */
    public Context context;

    public PoliciesTermsPresenter(Context context) {
        this.context = context;
    }

    /**
     * Returns a new list with eight entries in a fixed order on each call. The title variable is
     * reused for the first and third entries.
     */
    public List<PoliciesTermsBean> getPoliciesTerms() {
        List<PoliciesTermsBean> list = new ArrayList<>();
        String title = ResourceUtils.getString(context, R.string.label_user_agreement);
        list.add(new PoliciesTermsBean(
                title,
                title,
                getServiceAgreement()));

        String privacyPolicyTitle = ResourceUtils.getString(context, R.string.label_privacy_policy);
        list.add(new PoliciesTermsBean(
                privacyPolicyTitle,
                privacyPolicyTitle,
                getPrivacyPolicy()));

        title = ResourceUtils.getString(context, R.string.label_agreement_after_sales_miniso);
        list.add(new PoliciesTermsBean(
                title,
                title,
                getAfterAgreement()));

        String pickCodeTitle = ResourceUtils.getString(context, R.string.label_pickup_code_notice_title);
        list.add(new PoliciesTermsBean(
                pickCodeTitle,
                pickCodeTitle,
                getPickupGoodsDesc()));

        String title5 = ResourceUtils.getString(context, R.string.label_integral_role);
        list.add(new PoliciesTermsBean(
                title5,
                title5,
                getIntegralRule()));

        String giftsRuleTitle = ResourceUtils.getString(context, R.string.label_gifts_rule_title);
        list.add(new PoliciesTermsBean(
                        giftsRuleTitle,
                        giftsRuleTitle,
                        getGiftsRule()));

        String ruleTitle = ResourceUtils.getString(context, R.string.label_rules_points_activity_zone);
        list.add(new PoliciesTermsBean(
                ruleTitle,
                ruleTitle,
                getPointsRule()));

        String deleteTitle = ResourceUtils.getString(context, R.string.label_delete_account_agreement);
        list.add(new PoliciesTermsBean(
                deleteTitle,
                deleteTitle,
                getDeleteAccount()));
        return list;
    }

    //注销账号协议
    private String getDeleteAccount() {
        // This URL comes from a UrlConfig method, not a field, and has no language variant.
        return UrlConfig.getLogoutNoticeUrl();
    }

    //积分活动专区规则
    private String getPointsRule() {
        // The language is a query parameter here. ZH_CN gives agreementUrl + "appRule?lang=cn",
        // and any other language gives "appRule?lang=in".
        String rule = UrlConfig.agreementUrl + "appRule?lang=";
        SysLanEnum lanEnum = UserCache.getInstance().getLanguage();
        if (lanEnum == SysLanEnum.ZH_CN) {
            rule = rule + "cn";
        } else {
            rule = rule + "in";
        }
        return rule;
    }

    //服务协议
    private String getServiceAgreement() {
        // Returned unchanged, with no language variant.
        return UrlConfig.privacyServiceUrl;
    }

    //隐私政策
    private String getPrivacyPolicy() {
        return UrlConfig.privacyUrl;
    }

    //售后协议
    private String getAfterAgreement() {
        // Fixed path with no language variant.
        return UrlConfig.agreementUrl + "afterSale";
    }

    //提货码
    private String getPickupGoodsDesc() {
        // Suffix style: ZH_CN gives "pickupNotice_zh", and any other language, ID included, gives
        // "pickupNotice_en".
        String unloadDesc = UrlConfig.agreementUrl + "pickupNotice";
        SysLanEnum lanEnum = UserCache.getInstance().getLanguage();
        if (lanEnum == SysLanEnum.ZH_CN) {
            unloadDesc = unloadDesc + "_zh";
        } else {
            unloadDesc = unloadDesc + "_en";
        }
        return unloadDesc;
    }

    // 积分规则
    private String getIntegralRule() {
        // Same suffix rule as the pickup notice: "integral_zh" for ZH_CN, otherwise "integral_en".
        String desc = UrlConfig.agreementUrl + "integral";
        SysLanEnum lanEnum = UserCache.getInstance().getLanguage();
        if (lanEnum == SysLanEnum.ZH_CN) {
            desc = desc + "_zh";
        } else {
            desc = desc + "_en";
        }
        return desc;
    }

    // 赠送规则
    private String getGiftsRule() {
        // Same suffix rule: "giveaway_zh" for ZH_CN, otherwise "giveaway_en".
        String desc = UrlConfig.agreementUrl + "giveaway";
        SysLanEnum lanEnum = UserCache.getInstance().getLanguage();
        if (lanEnum == SysLanEnum.ZH_CN) {
            desc = desc + "_zh";
        } else {
            desc = desc + "_en";
        }
        return desc;
    }

}
