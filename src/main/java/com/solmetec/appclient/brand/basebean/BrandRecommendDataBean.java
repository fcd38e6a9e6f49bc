/*
 * Carries one item of the brand hall's recommended, featured or carousel lists. It holds the
 * promotional image to show and the goods, shop and seller codes that name the goods it points to.
 */
package com.solmetec.appclient.brand.basebean;

/**
 * 品牌馆推荐、精选和轮播的一件商品
 */
public class BrandRecommendDataBean {
    /**
     * This is the entry's own id; the goods itself is named by goodsId.
     */
    String id;
    String publicityImg; //宣传图
    String goodsId;
    String shopId;
    String sellerCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublicityImg() {
        return publicityImg;
    }

    public void setPublicityImg(String publicityImg) {
        this.publicityImg = publicityImg;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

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
}
