/*
 * Holds one goods photo address. The class is Serializable, so a list of these can be put in an
 * Intent or Bundle.
 */
package com.solmetec.appclient.brand.basebean;

import java.io.Serializable;

/**
 * 名优特品的一张商品图
 */
public class BrandGoodsDetailsPhotosBean implements Serializable {
    String goodsPhoto;

    public String getGoodsPhoto() {
        return goodsPhoto;
    }

    public void setGoodsPhoto(String goodsPhoto) {
        this.goodsPhoto = goodsPhoto;
    }
}
