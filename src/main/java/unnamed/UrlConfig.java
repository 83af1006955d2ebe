/*
 * Keeps the app's web endpoint URLs as mutable statics derived from baseUrl, and setBaseUrl
 * rebuilds the ones that depend on it.
 */
package unnamed;

import com.valvatro.minisolibrary.bean.SysLanEnum;

public class UrlConfig {


    public static String baseUrl = "https://shop.example/";
    /**
     * These initializers run once with the default baseUrl. Later changes to baseUrl reach them
     * only through setBaseUrl.
     */
    public static String agreementUrl = baseUrl + "agreement/#/";
    public static String shareUrl = baseUrl + "share/";
    public static String shareNewUrl = baseUrl + "share/pullNew";
    public static String agreementInfoUrl = "https://platform-api-id.example/portal-global/member/agreementInfo";
    public static String privacyServiceUrl = "https://cdn.example/id/dist/index.html#/pages/chore/privacy/index?type=service&backDisabled=true";
    public static String privacyUrl = "https://cdn.example/id/dist/index.html#/pages/chore/privacy/index?type=privacy&backDisabled=true";

    public static final String tempDirectory = PathUtil.getStorageRoot() + "/AppData/temporary/";


    public static final String getLogoutNoticeUrl() {
        // Users whose language is ZH_CN get lang=cn, and every other language gets lang=in.
        return agreementUrl + "logoutNotice?lang=" + (UserCache.getInstance().getLanguage() == SysLanEnum.ZH_CN ? "cn" : "in");
    }

    public static void setBaseUrl(String baseUrl) {
        UrlConfig.baseUrl = baseUrl;
        // Paths are appended directly, so the new base needs a trailing slash. agreementInfoUrl
        // moves from its own host onto the new base, while the privacy URLs and tempDirectory keep
        // their fixed values.
        agreementUrl = UrlConfig.baseUrl + "agreement/#/";
        shareUrl = UrlConfig.baseUrl + "share/";
        shareNewUrl = UrlConfig.baseUrl + "share/pullNew";
        agreementInfoUrl = UrlConfig.baseUrl + "portal-global/member/agreementInfo";
    }

}
