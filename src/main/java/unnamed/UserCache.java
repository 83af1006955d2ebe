/*
 * Singleton facade over SpStorage that keeps session and app preferences under one storage name.
 * These cover tokens, user and login data, remembered accounts, device id, search history, guide
 * flags, language, activation tips, refund info and cart. saveLoginInfo stores the login bean,
 * user info and remembered account, then posts a login event. logout removes the same data, clears
 * tokens, addresses and cart, and then posts events. isLogin depends only on stored user info, so
 * its answer follows whichever of these two methods ran last.
 */
package unnamed;

import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.component.CheckPolicyComponent;
import com.valvatro.minisoeshop.login.bean.LoginCacheUserBean;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.order.bean.UserRefundInfoBean;
import com.valvatro.minisolibrary.bean.SysLanEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class UserCache {

    /**
     * Created lazily by getInstance; because it is public, it can also be assigned directly.
     */
    public static UserCache instance;

    public UserCache() {
        initialize();
    }

    /**
     * The lock is taken only while instance is still null; the second check stops two racing
     * threads from each creating an instance.
     */
    public static UserCache getInstance() {
        if (instance == null) {
            synchronized (UserCache.class) {
                if (instance == null) {
                    instance = new UserCache();
                }
            }
        }
        return instance;
    }

    public final void initialize() {

    }

    /**
     * search history
     */
    private static final String KEY_SEARCH_HISTORY = "KEY_SEARCH_HISTORY";

    public void saveSearchHistory(List<SearchWordsBean> history) {
        SpStorage.putList("SP_MINISO", KEY_SEARCH_HISTORY, history);
    }

    public List<SearchWordsBean> getSearchHistory() {
        return SpStorage.getList("SP_MINISO", KEY_SEARCH_HISTORY, SearchWordsBean.class);
    }

    public void setShowGuideHomePage(boolean isShow) {
        SpStorage.putBoolean("SP_MINISO", "isShowGuideHomePage", isShow);
    }

    public void setShowGuideStorePage(boolean isShow) {
        SpStorage.putBoolean("SP_MINISO", "isShowGuideStorePage", isShow);
    }

    public boolean isShowGuideHomePage() {
        return SpStorage.getBoolean("SP_MINISO", "isShowGuideHomePage");
    }

    public boolean isShowGuideStorePage() {
        return SpStorage.getBoolean("SP_MINISO", "isShowGuideStorePage");
    }

    private static final String KEY_LANGUAGE = "KEY_LANGUAGE";

    /**
     * language
     */
    public SysLanEnum getLanguage() {
        // A missing or unreadable stored value falls back to SysLanEnum.ID.
        SysLanEnum sysLanEnum = SpStorage.getObject("SP_MINISO", KEY_LANGUAGE, SysLanEnum.class);
        if (sysLanEnum == null) {
            sysLanEnum = SysLanEnum.ID;
        }
        return sysLanEnum;
    }


    /**
     * activation
     */
    private static final String KEY_CLOSE_ACTIVATION_TIPS = "KEY_CLOSE_ACTIVATION_TIPS";

    public boolean isCloseActivationTips() {
        return SpStorage.getBoolean("SP_MINISO", KEY_CLOSE_ACTIVATION_TIPS);
    }

    public void setCloseActivationTips(boolean close) {
        SpStorage.putBoolean("SP_MINISO", KEY_CLOSE_ACTIVATION_TIPS, close);
    }


    /**
     * token
     */
    public void saveToken(String token) {
        // Writes the token both to storage and to CustomApplication so that the two agree.
        SpStorage.putString("SP_MINISO", "token", token);
        CustomApplication.token = token;
    }

    public void saveGoogleToken(final String googleToken) {
        SpStorage.putString("SP_MINISO", "KEY_GOOGLE_TOKEN", googleToken);
    }

    public String getGoogleToken() {
        return SpStorage.getString("SP_MINISO", "KEY_GOOGLE_TOKEN");
    }


    /**
     * login
     */
    private static final String KEY_USER_INFO = "KEY_USER_INFO";
    private static final String KEY_LOGIN_BEAN = "KEY_LOGIN_BEAN";
    private static final String KEY_LOGINED_USER_LIST_V2 = "KEY_LOGINED_USER_LIST_V2";

    /**
     * Steps run in order, and any exception silently skips the rest. For example, if
     * AddressManager.clear throws, the cart is not cleared and neither event is posted. User info
     * is removed first, so isLogin already returns false when the events arrive.
     */
    public void logout() {
        try {
            SpStorage.remove("SP_MINISO", KEY_USER_INFO);
            SpStorage.remove("SP_MINISO", KEY_LOGIN_BEAN);
            getInstance().saveUserRefundInfo(null);
            // Through saveToken this also sets CustomApplication.token to the empty string.
            getInstance().saveToken("");
            getInstance().saveGoogleToken("");
            // Blocks the calling thread for half a second before the address and cart are cleared.
            Thread.sleep(500);
            AddressManager.getInstance().clear();
            // 重置激活码提示
            setCloseActivationTips(false);
            CartManager.getInstance().saveCart(null);
            EventBus.getDefault().post(new CartMessageEvent());
            //推送退出登录事件
            EventBus.getDefault().post(new LoginEvent("LOGIN_OUT"));
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * A null bean does nothing. An exception in any step skips the later steps, including the
     * LOGIN_IN event and the policy check.
     */
    public void saveLoginInfo(TokenKeyBean loginBean) {
        if (loginBean != null) {
            try {
                // The policy flag is reset before saving, and checkPolicy runs only after the
                // login event is posted.
                CheckPolicyComponent.INSTANCE.setPolicyChecked(false);
                saveLoginBean(loginBean);
                saveUserInfo(loginBean.getMember());
                saveLoginedUser(loginBean.getLoginType(), loginBean.getMember());
                //推送登录成功事件
                EventBus.getDefault().post(new LoginEvent("LOGIN_IN"));
                CheckPolicyComponent.checkPolicy();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public TokenKeyBean getLoginBean() {
        return SpStorage.getObject("SP_MINISO", KEY_LOGIN_BEAN, TokenKeyBean.class);
    }

    public void saveLoginBean(TokenKeyBean loginBean) {
        if (loginBean != null) {
            SpStorage.putObject("SP_MINISO", KEY_LOGIN_BEAN, loginBean);
        }
    }

    public void saveUserInfo(UserBean userBean) {
        if (userBean != null) {
            SpStorage.putObject("SP_MINISO", KEY_USER_INFO, userBean);
        }
    }

    public UserBean getUserInfo() {
        return SpStorage.getObject("SP_MINISO", KEY_USER_INFO, UserBean.class);
    }

    /**
     * saveUserInfo ignores null, so in this class only logout makes this return false.
     */
    public boolean isLogin() {
        return getUserInfo() != null;
    }

    /**
     * Keeps up to five remembered accounts, most recent first. For example, with [A,B,C,D,E],
     * logging in as C gives [C,A,B,D,E], and logging in as new F gives [F,A,B,C,D]. A null
     * userBean or any exception leaves the stored list unchanged.
     */
    public void saveLoginedUser(final String loginType, final UserBean userBean) {
        if (userBean != null) {
            try {
                List<LoginCacheUserBean> loginedUserList = getLoginedUserList();

                if (ListUtils.isEmpty(loginedUserList)) {
                    loginedUserList = new ArrayList<>();
                }
                //先看选择的登录账号是否在列表中
                boolean isExit = false;
                for (LoginCacheUserBean loginCacheUserBean : loginedUserList) {
                    // Login types other than email or phone leave account empty, so no existing
                    // entry can match.
                    String account = "";
                    if ("TYPE_EMAIL".equals(loginType)) {
                        account = userBean.getEmailAccount();
                    } else if ("TYPE_PHONE".equals(loginType)) {
                        account = userBean.getPhone();
                    }
                    if (!StringUtils.isEmpty(account) && account.equals(loginCacheUserBean.account)) {
                        isExit = true;
                        //移动到第一个
                        loginedUserList.remove(loginCacheUserBean);
                        loginedUserList.add(0, loginCacheUserBean);
                        break;
                    }
                }
                //没有
                if (!isExit) {
                    //加到缓存用户中
                    if (loginedUserList.size() == 5) {
                        loginedUserList.remove(4);
                    }
                    LoginCacheUserBean loginCacheUserBean = new LoginCacheUserBean();
                    loginCacheUserBean.type = loginType;
                    if ("TYPE_EMAIL".equals(loginType)) {
                        loginCacheUserBean.account = userBean.getEmailAccount();
                    } else if ("TYPE_PHONE".equals(loginType)) {
                        loginCacheUserBean.account = userBean.getPhone();
                    }
                    // With an empty account nothing is added, but the list is still saved,
                    // possibly after its fifth entry was dropped.
                    if (!StringUtils.isEmpty(loginCacheUserBean.account)) {
                        loginedUserList.add(0, loginCacheUserBean);
                    }
                }
                SpStorage.putList("SP_MINISO", KEY_LOGINED_USER_LIST_V2, loginedUserList);
                return;
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public void saveLoginedUserList(List<LoginCacheUserBean> loginCacheUserList) {
        SpStorage.putList("SP_MINISO", KEY_LOGINED_USER_LIST_V2, loginCacheUserList);
    }

    public List<LoginCacheUserBean> getLoginedUserList() {
        return SpStorage.getList("SP_MINISO", KEY_LOGINED_USER_LIST_V2, LoginCacheUserBean.class);
    }

    /**
     * Returns an empty list, never null. Entries need a non-empty type equal to the argument and a
     * non-empty account.
     */
    public List<LoginCacheUserBean> getLoginedUsersByType(String type) {
        List<LoginCacheUserBean> users = new ArrayList<>();
        List<LoginCacheUserBean> userList = getLoginedUserList();
        if (!ListUtils.isEmpty(userList)) {
            for (LoginCacheUserBean userBean : userList) {
                if (!StringUtils.isEmpty(userBean.type) && userBean.type.equals(type) && !StringUtils.isEmpty(userBean.account)) {
                    users.add(userBean);
                }
            }
        }
        return users;
    }

    //device id
    public void refreshDeviceId() {
        try {
            // An id is generated only when none is stored, so the value stays the same across
            // calls and app starts until it is overwritten.
            if (StringUtils.isEmpty(getDeviceId())) {
                //没有保存过
                //刷新device id
                saveDeviceId(UUID.randomUUID().toString().replaceAll("-", "") + StringUtils.randomString(5));
            }
        } catch (Exception e) {
            // ignored
        }
    }

    //device id
    private static final String KEY_CUS_DEVICE_ID = "KEY_CUS_DEVICE_ID";

    public void saveDeviceId(String deviceId) {
        SpStorage.putString("SP_MINISO", KEY_CUS_DEVICE_ID, deviceId);
    }

    public String getDeviceId() {
        return SpStorage.getString("SP_MINISO", KEY_CUS_DEVICE_ID);
    }

    //user refund info
    private static final String KEY_USER_REFUND_INFO = "userRefundInfo";

    public void saveUserRefundInfo(UserRefundInfoBean userRefundInfo) {
        // Accepts null, which logout uses to clear the stored refund info.
        SpStorage.putObject("SP_MINISO", KEY_USER_REFUND_INFO, userRefundInfo);
    }

    public UserRefundInfoBean getUserRefundInfo() {
        return SpStorage.getObject("SP_MINISO", KEY_USER_REFUND_INFO, UserRefundInfoBean.class);
    }


    //购物车
    private static final String KEY_Cart_Info = "KEY_Cart_Info";

    public void saveCartInfo(CartBean cartBean) {
        if (cartBean != null) {
            SpStorage.putObject("SP_MINISO", KEY_Cart_Info, cartBean);
        } else {
            // A null cart overwrites the key with a null string instead of removing it.
            SpStorage.putString("SP_MINISO", KEY_Cart_Info, null);
        }
    }

    public CartBean getCartInfo() {
        return SpStorage.getObject("SP_MINISO", KEY_Cart_Info, CartBean.class);
    }
}
