/*
 * Holds one goods for the goods grid, and every value stays a string as the server sends it.
 * GoodsGridAdapter reads only name, price and imgUrl, so a price is shown exactly as received and
 * never parsed.
 */
package com.cn.rensatix.happycart.bean;

/**
 * One goods of a product list, as shown in a grid cell.
 */
public class GoodsBean {
    private String name;
    /**
     * Holds the price without a currency sign; the adapter puts ¥ before it, so "9.9" shows as
     * ¥9.9.
     */
    private String price;
    private String imgUrl;
    private String collectionSum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCollectionSum() {
        return collectionSum;
    }

    public void setCollectionSum(String collectionSum) {
        this.collectionSum = collectionSum;
    }
}
