/*
 * Holds the logged-in user. LoadingActivity fills it from the login reply's result with fastjson,
 * and Constants keeps it in memory and as JSON text in preferences. The mine page and
 * PersonalActivity read its name and header URL from there.
 */
package com.cn.rensatix.happycart.bean;

/**
 * The logged-in user as the server sends it. An empty id means nobody is logged in.
 */
public class User {
    /**
     * Holds text, not a number; list requests carry it as userId, and the tests' logged-in user
     * has id "7".
     */
    private String id;
    private String userName;
    private String userPhone;
    private String headerUrl;
    private String isVerified;
    private String isPush;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getIsPush() {
        return isPush;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }
}
