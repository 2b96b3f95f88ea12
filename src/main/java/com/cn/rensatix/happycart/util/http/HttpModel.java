/*
 * Builds the form parameters for each server call of the shopping app and hands them to one
 * TaskUtil, which is created with the listener given to the constructor. Each request URL is
 * Constants.BASE_URL joined with a path constant from Constants. The int type argument of every
 * method is passed on unchanged as the last argument of the request. User-specific calls read the
 * id from the shared Constants.user, and most calls add status "2". Only the two upload methods
 * pass a file map; the List<File> one alone uses doImgRequest, and every other call passes null
 * files to doRequest.
 */
package com.cn.rensatix.happycart.util.http;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.util.http.TaskUtil;

import com.cn.rensatix.happycart.util.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no request state of its own: each call builds a fresh map, except addShoppingcar and
 * addUserOrder, which fill in the caller's map.
 */
public class HttpModel {
    /**
     * The single TaskUtil shared by all calls, so every response goes to the one listener given at
     * construction.
     */
    private TaskUtil mUtils;

    /**
     * 请求数据构造器
     * @param requestCallbackListener 数据返回回调监听器
     */
    public HttpModel(RequestCallbackListener requestCallbackListener) {
        // Built once here, so a listener cannot be swapped later without creating a new HttpModel.
        mUtils = new TaskUtil(requestCallbackListener);
    }

    /**
     * 首页数据请求
     * @param type 请求类型标示
     */
    public void getHome(int type){
        Map<String, String> params = new HashMap<>();

        //传输参数
        params.put("status","2");
        // Sends only status "2", so the result depends on nothing but the endpoint and the type
        // tag.
        mUtils.doRequest(Constants.BASE_URL+Constants.HOME,params,null,type);
    }

    /**
     * 商品详情
     * @param goodId
     * @param type
     */
    public void getGoodsDetails(String goodId, int type) {
        Map<String, String> params = new HashMap<>();
        //传输参数
        params.put("productId", goodId);
        params.put("status","2");
        // A guest may view details: with no user, userId is sent as an empty string instead of
        // being left out.
        if (Constants.user==null){
            params.put("userId","");
        }else {
            params.put("userId", Constants.user.getId());
        }
        mUtils.doRequest(Constants.BASE_URL + Constants.GOODSDETAILS, params, null, type);
    }

    /**
     * 获取短信数据请求
     * @param phone
     * @param type
     */
    public void getSMS(String phone, int type) {
        //发送短信请求
        Map<String, String> params = new HashMap<>();
        //传输参数
        //传递参数 用户手机号码
        params.put("userPhone",phone);
        // The phone number is sent as given; no format check happens here.
        mUtils.doRequest(Constants.BASE_URL+Constants.SMS,params,null,type);
    }

    /**
     * 登录请求
     * @param phone 手机号码
     * @param code 短信验证码
     * @param type
     */
    public void register(String phone,String code,int type){
        Map<String, String> params = new HashMap<>();
        //传输参数
        //传递参数列表 用户手机号和验证码
        params.put("userPhone",phone);
        params.put("smsCode",code);
        // Sends the phone and SMS code together to the REGISTER endpoint; the phone is expected to
        // be the one passed to getSMS.
        mUtils.doRequest(Constants.BASE_URL+Constants.REGISTER,params,null,type);
    }

    /**
     * 上传图片
     * @param files
     * @param type
     */
    public void imgFile(String files,int type){

        Map<String, String> params = new HashMap<>();
        params.put("imgsType","files");
        // Stays null when no path is given, so the request then carries only the imgsType field.
        Map<String, File> fileMap=null;
        if (files!=null){
            //获取上传的图片
            fileMap = new HashMap<>();
            // The path is wrapped in a File without checking that it exists.
            File file=new File(files);
            fileMap.put("files", file);
        }
        // Single-file upload goes through doRequest, with the file under the key "files".
        mUtils.doRequest(Constants.BASE_URL+Constants.IMGFILE,params,fileMap,type);
    }

    /**
     * 上传图片
     * @param files
     * @param type
     */
    public void imgFile(List<File> files,int type){

        Map<String, String> params = new HashMap<>();
        params.put("imgsType","files");
        // Declared without type arguments because its value is a List<File>, not a File, so it
        // cannot be a Map<String, File>.
        Map fileMap=null;
        if (files!=null){
            //获取上传的图片
            fileMap = new HashMap<>();
            // The whole list is stored under one key, "files", rather than one entry per file.
            fileMap.put("files", files);
        }
        // Unlike the single-file overload, the list goes through doImgRequest.
        mUtils.doImgRequest(Constants.BASE_URL+Constants.IMGFILE,params,fileMap,type);
    }

    /**
     * 修改用户信息
     * @param userName
     * @param headerUrl
     * @param type
     */
    public void userInformation(String userName, String headerUrl, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("userName",userName);
        // Phone, verification flag, push flag and id are copied from Constants.user, so a
        // logged-in user is required; only name and header URL come from the caller.
        params.put("userPhone",Constants.user.getUserPhone());
        params.put("headerUrl",headerUrl);
        params.put("isVerified",Constants.user.getIsVerified());
        params.put("isPush",Constants.user.getIsPush());
        params.put("id",Constants.user.getId());
        mUtils.doRequest(Constants.BASE_URL+Constants.USERINFORMATION,params,null,type);
    }

    /**
     * 商品列表
     * @param type
     */
    public void getProduct(int type) {
        Map<String, String> params = new HashMap<>();
        // Guest-friendly like getGoodsDetails: userId becomes "" when nobody is logged in.
        if (Constants.user==null){
            params.put("userId","");
        }else {
            params.put("userId", Constants.user.getId());
        }
        // Always asks for the first page of 10 items; there is no paging argument.
        params.put("currentPage","1");
        params.put("status","2");
        params.put("pageSize","10");
        mUtils.doRequest(Constants.BASE_URL+Constants.PRODUCT,params,null,type);
    }

    /**
     * 店铺商品
     * @param id
     * @param type
     */
    public void getMerchantProduct(String id, int type) {
        Map<String, String> params = new HashMap<>();
        if (Constants.user==null){
            params.put("userId","");
        }else {
            params.put("userId", Constants.user.getId());
        }
        // Same PRODUCT endpoint as getProduct(int), narrowed by merchantId and limited to the
        // first page of 6.
        params.put("merchantId",id);
        params.put("currentPage","1");
        params.put("pageSize","6");
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.PRODUCT,params,null,type);
    }

    /**
     * 店铺商品
     * @param id
     * @param type
     */
    public void getProduct(String id, int type) {
        Map<String, String> params = new HashMap<>();
        if (Constants.user==null){
            params.put("userId","");
        }else {
            params.put("userId", Constants.user.getId());
        }
        // Sends the same parameters to the same endpoint as getMerchantProduct: first page of 6
        // for the given merchant.
        params.put("merchantId",id);
        params.put("currentPage","1");
        params.put("pageSize","6");
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.PRODUCT,params,null,type);
    }


    /**
     * 添加或取消收藏
     * @param isDelete
     * @param id
     * @param type
     */
    public void addCollection(boolean isDelete,String id, int type) {
        Map<String, String> params = new HashMap<>();
        // Requires a logged-in user; the same three parameters go to either endpoint.
        params.put("userId", Constants.user.getId());//用户id
        params.put("productId",id);//商品id
        params.put("status","2");
        // true sends to DELETECOLLECTION to remove the favourite, false sends to COLLECTION to add
        // it.
        if (isDelete){
            mUtils.doRequest(Constants.BASE_URL+Constants.DELETECOLLECTION,params,null,type);
        }else {
            mUtils.doRequest(Constants.BASE_URL+Constants.COLLECTION,params,null,type);
        }

    }



    /**
     * 添加购物车
     * @param params
     * @param type
     */
    public void addShoppingcar(Map<String, String> params, int type) {

        // Writes into the caller's map, so after the call that map also holds userId and status,
        // replacing any values it had under those keys.
        params.put("userId", Constants.user.getId());//用户id
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.SHOPPINGCAR,params,null,type);
    }

    /**
     * 获取购物车列表
     * @param currentPage
     * @param pageSize
     * @param type
     */
    public void getShoppingCar(String currentPage, String pageSize,int type){
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constants.user.getId());//用户id
        // Page and size are passed as strings, exactly as the caller gives them.
        params.put("currentPage",currentPage);
        params.put("pageSize",pageSize);
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.SHOPINGCARD,params,null,type);
    }

    /**
     * 获取所有种类列表
     * @param type
     */
    public void getAllTypeList(int type) {
        Map<String, String> params = new HashMap<>();
        //传输参数
        params.put("status","2");
        // Only status "2" is sent; the category list does not depend on the user.
        mUtils.doRequest(Constants.BASE_URL+Constants.ALLTYPELIST,params,null,type);
    }

    /**
     * 获取用户收货地址列表
     * @param type
     */
    public void getAddress(int type){
        Map<String, String> params = new HashMap<>();
        // Requires a logged-in user.
        params.put("userId", Constants.user.getId());//用户id
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.GETADDRESSLIST,params,null,type);
    }

    /**
     * 添加地址
     * @param type
     */
    public void setAddress(String id,String yyrAddress,String isMain,int type){
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constants.user.getId());//用户id
        // isMain is passed through as a string as given; this method does not check it.
        params.put("isMain",isMain);//是否为主地址
        params.put("address",yyrAddress);
        // With a null id no id field is sent, which makes this a new address; with an id the same
        // endpoint receives that address id.
        if (id!=null){
            params.put("id",id);
        }
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.ADDUSERADDRESS,params,null,type);
    }

    /**
     * 删除地址
     * @param addressId
     * @param type
     */
    public void deleteAddress(String addressId,int type){
        Map<String, String> params = new HashMap<>();
        // Only the address id is sent, with no userId.
        params.put("addressId",addressId);
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.DELETEUSERADDRESS,params,null,type);
    }

    /**
     * 修改购物车
     * @param id
     * @param productSpecification
     * @param price
     * @param buySum
     * @param cartId
     * @param type
     */
    public void updataCart(String id, String productSpecification, String price, String buySum, String cartId, int type){
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constants.user.getId());//用户id
        params.put("productId",id);
        params.put("productSpecification",productSpecification);
        params.put("price",price);
        params.put("buySum",buySum);
        // The cart entry id goes in "id", while the id argument goes in "productId"; the argument
        // order differs from the map keys.
        params.put("id",cartId);
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.UPDATACART,params,null,type);
    }


    /**
     * 删除购物车部分商品
     * @param cartId
     * @param type
     */
    public void deleteCart(String cartId,int type){
        Map<String, String> params = new HashMap<>();
        // One string under "shoppingCardIds"; any joining of several cart ids must be done by the
        // caller.
        params.put("shoppingCardIds",cartId);
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.DELETECART,params,null,type);
    }

    /**
     * 添加订单
     * @param type
     */
    public void addUserOrder(Map<String, String> params,int type){
        // Like addShoppingcar, this adds userId and status to the caller's own map.
        params.put("userId", Constants.user.getId());//用户id
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.ADDUSERORDER,params,null,type);
    }

    /**
     * 商圈列表
     * @param type
     */
    public void getCircleList(String currentPage,String pageSize,int type) {
        Map<String, String> params = new HashMap<>();
        //传输参数
        params.put("currentPage",currentPage);
        params.put("pageSize",pageSize);
        params.put("status","2");
        // The literal "type" field is fixed at "6" and is a different thing from the method's type
        // argument, which is only the request tag.
        params.put("type","6");
        mUtils.doRequest(Constants.BASE_URL+Constants.CICLELIST,params,null,type);
    }

    /**
     * 发表评论
     * @param content
     * @param logoUrl
     * @param type
     */
    public void setComment(String content,String logoUrl,int type) {

        Map<String, String> params = new HashMap<>();
        // The title is always "1" and the comment type always "6"; only content and the optional
        // logo vary.
        params.put("title","1");//标题
        params.put("userId", Constants.user.getId());
        params.put("content",content);
        params.put("type","6");//评论类型type
        params.put("status","2");
        // A null logoUrl leaves the key out entirely instead of sending an empty value.
        if (logoUrl!=null){
            params.put("logoUrl",logoUrl);
        }
        mUtils.doRequest(Constants.BASE_URL+Constants.COMMENT,params,null,type);

    }


    /**
     * 商圈列表评论
     * @param infromationId
     * @param type
     */
    public void getCommentList(String infromationId, String currentPage,String pageSize,int type) {
        Map<String, String> params = new HashMap<>();
        // Reads comments for one circle post without any user id.
        params.put("informationId",infromationId);//商圈id
        params.put("currentPage",currentPage);
        params.put("pageSize",pageSize);
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.COMMENTLIST,params,null,type);
    }

    /**
     * 商圈点赞
     * @param type
     */
    public void setCollection(String infromationId,String content,int type) {
        Map<String, String> params = new HashMap<>();
        params.put("informationId",infromationId);//商圈id
        params.put("content",content);
        // Requires a logged-in user; the content is sent along with the post id.
        params.put("userId", Constants.user.getId());//用户
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.SETCOLLECTION,params,null,type);
    }

    /**
     * 店铺全部商品
     * @param merchantId
     * @param type
     */
    public void getAllMerchantProduct(String merchantId,String currentPage,int type) {
        Map<String, String> params = new HashMap<>();

        params.put("merchantId",merchantId);
        params.put("currentPage",currentPage);
        // The page size is fixed at 10 while the page number comes from the caller.
        params.put("pageSize","10");
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.ALLMERCHANTPRODUCT,params,null,type);
    }

    /**
     * 获取店铺信息
     * @param merchantId
     * @param type
     */
    public void getMerchantinformation(String merchantId,String type1,int type) {
        Map<String, String> params = new HashMap<>();
        params.put("merchantId",merchantId);
        // type1 goes into the request's "type" field, while type stays the tag passed on with the
        // request.
        params.put("type",type1);
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.GETMERCHANTINFORMATION,params,null,type);
    }

    /**
     * 根据二级分类id获取商品列表
     * @param typeId
     * @param currentPage
     * @param type
     */
    public void getProductbytypeid(String typeId,String currentPage, int type){
        Map<String, String> params = new HashMap<>();
        // With a null typeId the productTypeId field is omitted, so only paging and status are
        // sent.
        if (typeId!=null){
            params.put("productTypeId",typeId);
        }
        params.put("currentPage",currentPage);
        params.put("pageSize","10");
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.GETPRODUCTBYTYPEID,params,null,type);
    }

    /**
     * 根据一级分类id获取商品列表
     * @param currentPage
     * @param typeId
     * @param type
     */
    public void getTopMoreproduct(String currentPage,String typeId, int type){
        Map<String, String> params = new HashMap<>();

            // Unlike getProductbytypeid, typeId is put even when null.
            params.put("topTypeId",typeId);

        params.put("currentPage",currentPage);
        params.put("pageSize","10");
        // The second put on the same key replaces the first, so the request carries status "2"
        // only.
        params.put("status","1");
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.GETMOREPRODUCT,params,null,type);
    }

    /**
     * 获取搜索商品列表
     * @param currentPage
     * @param searchName
     * @param type
     */
    public void getMoreproduct(String currentPage, String searchName, int type) {
        Map<String, String> params = new HashMap<>();

        // Shares the GETMOREPRODUCT endpoint with getTopMoreproduct but filters by searchName
        // instead of topTypeId.
        params.put("searchName", searchName);

        params.put("currentPage",currentPage);
        params.put("pageSize","10");
        // As in getTopMoreproduct, status ends as "2" because the later put overwrites "1".
        params.put("status","1");
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.GETMOREPRODUCT,params,null,type);
    }

    /**
     * 根据用户id获取个人发布商圈
     * @param currentPage
     * @param type
     */
    public void getInformationListbyuserid(String currentPage, int type) {
        Map<String, String> params = new HashMap<>();
        //传输参数

        params.put("userId", Constants.user.getId());
        params.put("currentPage",currentPage);
        params.put("pageSize","10");
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.GETINFORMATIONLISTBYUSERID,params,null,type);
    }

    /**
     * 根据用户id获取收藏商品列表
     * @param currentPage
     * @param type
     */
    public void getProductCollectionList(String currentPage, int type) {
        Map<String, String> params = new HashMap<>();
        //传输参数

        params.put("userId", Constants.user.getId());
        params.put("currentPage",currentPage);
        params.put("pageSize","10");
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.GETPRODUCTCOLLECTIONLIST,params,null,type);
    }

    /**
     * 获取用户订单
     * @param orderType
     * @param currentPage
     * @param type
     */
    public void getUserOrders(String orderType,String currentPage, int type) {
        Map<String, String> params = new HashMap<>();
        //传输参数

        params.put("type",orderType);
        params.put("userId", Constants.user.getId());
        params.put("currentPage",currentPage);
        params.put("pageSize","10");
        params.put("status","2");
        mUtils.doRequest(Constants.BASE_URL+Constants.GETUSERORDERS,params,null,type);
    }
}
