/*
 * Holds one shop of a recommended-merchant unit: its id, seller code, name and head picture, all
 * strings that stay null until set.
 */
package com.solmetec.appclient.commonview.bean;

/**
 * 推荐商家单元的一家店
 */
public class ShopListBean {
    private String shopId;
    /**
     * Travels with shopId; the goods link in the banner view also passes a sellerCode and a shopId
     * together.
     */
    private String sellerCode;
    private String shopName;
    private String shopHeadImg;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSellerCode() {
        return sellerCode;
    }

    public void setSellerCode(String sellerCode) {
        this.sellerCode = sellerCode;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopHeadImg() {
        return shopHeadImg;
    }

    public void setShopHeadImg(String shopHeadImg) {
        this.shopHeadImg = shopHeadImg;
    }
}
