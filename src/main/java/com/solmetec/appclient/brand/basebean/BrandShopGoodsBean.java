/*
 * Serializable carrier for one goods entry of a shop: shop and brand identifiers, goods name,
 * barcode and image, suggested and selling price, stock and stock rule, sort key and
 * recommendation score. All fourteen fields are Strings read and written by plain accessors with
 * no defaults, validation or conversion, so an unset field reads as null.
 */
package com.solmetec.appclient.brand.basebean;

import java.io.Serializable;

public class BrandShopGoodsBean implements Serializable  {

    /**
     * Fields are package-private, so same-package code may set them without the setters.
     */
    String idVal;           //场景的id
    String brandShopId;     //商店ID
    String mainBrandName;   //主品牌名称
    String mainBrandId;     //品牌ID
    String goodsId;         //商品ID
    String goodsName;       //商品名称
    String barCode;         //商品条码
    String goodsDefImg;     //商品默认图片
    /**
     * Prices are text; subtraction or discount math needs them parsed first, with null and empty
     * values handled.
     */
    String suggestPrice;    //建议零售价
    String sellPrice;       //商品零售价
    String stockRule;       //库存规则
    String stock;           //库存
    String sort;            //商品排序
    /**
     * The score is text; comparing "8.5" with "10" as strings ranks 8.5 higher, so parse before
     * ranking.
     */
    String recommendScore;  //推荐分值

    public String getIdVal() {
        return idVal;
    }

    public void setIdVal(String idVal) {
        this.idVal = idVal;
    }

    public String getBrandShopId() {
        return brandShopId;
    }

    public void setBrandShopId(String brandShopId) {
        this.brandShopId = brandShopId;
    }

    public String getMainBrandId() {
        return mainBrandId;
    }

    public void setMainBrandId(String mainBrandId) {
        this.mainBrandId = mainBrandId;
    }

    public String getMainBrandName() {
        return mainBrandName;
    }

    public void setMainBrandName(String mainBrandName) {
        this.mainBrandName = mainBrandName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDefImg() {
        return goodsDefImg;
    }

    public void setGoodsDefImg(String goodsDefImg) {
        this.goodsDefImg = goodsDefImg;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getSuggestPrice() {
        return suggestPrice;
    }

    public void setSuggestPrice(String suggestPrice) {
        this.suggestPrice = suggestPrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Returned as stored; this class gives the stock rule no meaning of its own.
     */
    public String getStockRule() {
        return stockRule;
    }

    public void setStockRule(String stockRule) {
        this.stockRule = stockRule;
    }

    public String getStock() {
        return stock;
    }

    /**
     * Stores the value unchecked; a non-numeric stock string is kept as is.
     */
    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getRecommendScore() {
        return recommendScore;
    }

    public void setRecommendScore(String recommendScore) {
        this.recommendScore = recommendScore;
    }
}
