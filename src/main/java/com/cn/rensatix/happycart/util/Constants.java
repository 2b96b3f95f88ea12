/*
 * Holds state shared by the whole app: the server's base URL, the endpoint names and the logged-in
 * user. setUser keeps the user as fastjson text in a private preferences file, and restoreUser
 * reads it back when MainActivity starts. Requests go to BASE_URL followed by an endpoint name,
 * which the tests check through paths such as /getUserOrders. Tests overwrite BASE_URL before the
 * app starts, which is why it isn't final.
 */
package com.cn.rensatix.happycart.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cn.rensatix.happycart.bean.User;

/**
 * The logged-in user and the shop server's address and endpoints.
 */
public class Constants {
    /**
     * The shop server. The system property happycart.baseUrl points it elsewhere; by default it
     * is the shop server stand-in on this machine.
     */
    public static String BASE_URL = System.getProperty("happycart.baseUrl", "http://localhost:8080/");

    /**
     * Endpoint names, each appended to BASE_URL as a request path. A request reaches its route
     * only if its name matches the server's route exactly, spelling included.
     */
    public static final String HOME = "home";
    public static final String GOODSDETAILS = "goodsDetails";
    public static final String SMS = "sms";
    public static final String REGISTER = "register";
    public static final String IMGFILE = "imgFile";
    public static final String USERINFORMATION = "userInformation";
    public static final String PRODUCT = "product";
    public static final String ALLMERCHANTPRODUCT = "allMerchantProduct";
    public static final String GETMERCHANTINFORMATION = "getMerchantInformation";
    public static final String GETPRODUCTBYTYPEID = "getProductByTypeId";
    public static final String GETMOREPRODUCT = "getMoreProduct";
    public static final String ALLTYPELIST = "allTypeList";
    public static final String COLLECTION = "collection";
    public static final String DELETECOLLECTION = "deleteCollection";
    public static final String GETPRODUCTCOLLECTIONLIST = "getProductCollectionList";
    public static final String SHOPPINGCAR = "shoppingCar";
    public static final String SHOPINGCARD = "shoppingCard";
    public static final String UPDATACART = "updateCart";
    public static final String DELETECART = "deleteCart";
    public static final String GETADDRESSLIST = "getAddressList";
    public static final String ADDUSERADDRESS = "addUserAddress";
    public static final String DELETEUSERADDRESS = "deleteUserAddress";
    public static final String ADDUSERORDER = "addUserOrder";
    public static final String GETUSERORDERS = "getUserOrders";
    public static final String CICLELIST = "circleList";
    public static final String COMMENT = "comment";
    public static final String COMMENTLIST = "commentList";
    public static final String SETCOLLECTION = "setCollection";
    public static final String GETINFORMATIONLISTBYUSERID = "getInformationListByUserId";

    /**
     * Names the preferences file; the user is kept in it under the key "user".
     */
    private static final String PREFERENCES = "happycart";

    /**
     * Null until the start restores it or a login sets it.
     */
    public static User user;

    /**
     * Sets the user and keeps it, so that a login outlives a restart.
     */
    public static void setUser(Context context, User user) {
        // The field is set before the write, so callers see the new user at once, while apply
        // writes the file in the background.
        Constants.user = user;
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("user", JSON.toJSONString(user)).apply();
    }

    /**
     * Reads back the user that setUser kept; null when none was.
     */
    public static void restoreUser(Context context) {
        // A missing key yields null text and so a null user; either way the result replaces
        // whatever the field held.
        user = JSON.parseObject(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("user", null), User.class);
    }
}
