/*
 * Serializable holder for a member profile, so it can be put into an Intent or Bundle. All fields
 * are public Strings with getters, but setters exist only for name, imagePath, sex, birthday and
 * address. The remaining fields can only be set through their public fields.
 */
package com.valvatro.minisoeshop.login.bean;

import java.io.Serializable;

/**
 * The logged-in member as the server sends it (TokenKeyBean.member) and as updateMember takes it.
 */
public class UserBean implements Serializable {

    public String id;
    public String hdMumberId;
    public String name;
    public String phone;
    public String emailAccount;
    public String imagePath;
    /**
     * Held as text, like every other field here, so it must be parsed before doing any arithmetic.
     */
    public String integral;
    /**
     * "0" = registered with a phone number, anything else = with an email.
     */
    public String registerType;
    /**
     * "0" = female, "1" = male.
     */
    public String sex;
    public String birthday;
    public String address;

    public String getId() {
        return id;
    }

    public String getHdMumberId() {
        return hdMumberId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmailAccount() {
        return emailAccount;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getIntegral() {
        return integral;
    }

    public String getRegisterType() {
        return registerType;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
