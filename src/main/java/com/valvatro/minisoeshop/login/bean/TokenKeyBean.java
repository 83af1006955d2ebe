/*
 * Serializable reply bean for the token, key, login, reset and register calls, with getters and
 * setters over public fields.
 */
package com.valvatro.minisoeshop.login.bean;

import java.io.Serializable;

public class TokenKeyBean implements Serializable {

    public static final long serialVersionUID = -847659663070951066L;
    /**
     * LoginPresenter checks this after a login: 0 caches the login, 2 also opens the reset screen,
     * and any other value ends as a failed login.
     */
    public int flag;
    /**
     * The presenters set this before caching: a phone tab or an email in login, and the screen's
     * userType in reset.
     */
    public String loginType;
    public UserBean member;
    public String token;
    public String privateKey;
    /**
     * Passed to EncryptUtils.encrypt for passwords; when it is empty, the presenters emit an
     * unfilled BaseResponse and skip the call.
     */
    public String publicKey;

    public int getFlag() {
        return flag;
    }

    public String getLoginType() {
        return loginType;
    }

    public UserBean getMember() {
        return member;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getToken() {
        return token;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMember(UserBean member) {
        this.member = member;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
