/*
 * Serializable carrier for one goods item's detail: shop and brand identifiers, goods text and
 * image, prices, stock and sales figures, plus attribute and photo lists. Every scalar, including
 * prices, stock and counts, is held as a String, so any arithmetic or comparison needs parsing by
 * the caller. Accessors are plain field reads and writes with no defaults, checks or copying, so
 * null from an unset field passes straight through.
 */
package com.solmetec.appclient.brand.basebean;

import java.io.Serializable;
import java.util.List;

/**
 * 名优特品详情
 */
public class BrandGoodsDetailsBean implements Serializable {

    /**
     * Fields are package-private, so code in the same package can write them without going through
     * the setters below.
     */
    String idVal;  //场景的id
    String logoImg;//logo图片
    String brandShopId;  //商店ID
    String brandShopAllName; //商店名字
    String hotline;  //商店电话
    String mainBrandName; //主品牌名称
    String mainBrandId;  //品牌ID
    String goodsId;   //商品ID
    String goodsName; //商品名称
    String barCode; //商品条码
    String goodsDesc;  //商品描述
    String goodsDefImg; //商品默认图片
    /**
     * Both prices are kept as text, so comparing "9.90" with "10.00" as strings ranks 9.90 higher;
     * parse them before comparing.
     */
    String suggestPrice; //建议零售价
    String sellPrice; //商品零售价
    String stockRule;//库存规则
    /**
     * Stock and sold count are text too; any item-count logic must parse them and decide what an
     * empty or null value means.
     */
    String stock; //库存
    String completeNum; //已售数量
    String state; //商品状态
    /**
     * Element classes of both lists must be Serializable for Java serialization of this bean to
     * succeed; the lists themselves stay null when unset.
     */
    List<BrandGoodsDetailsAttrsBean> attrs; //筛选出可用属性的值数组
    List<BrandGoodsDetailsPhotosBean> photos; //商品可用图片数组

    public String getIdVal() {
        return idVal;
    }

    public void setIdVal(String idVal) {
        this.idVal = idVal;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getBrandShopId() {
        return brandShopId;
    }

    public void setBrandShopId(String brandShopId) {
        this.brandShopId = brandShopId;
    }

    public String getBrandShopAllName() {
        return brandShopAllName;
    }

    public void setBrandShopAllName(String brandShopAllName) {
        this.brandShopAllName = brandShopAllName;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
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

    public String getStockRule() {
        return stockRule;
    }

    public void setStockRule(String stockRule) {
        this.stockRule = stockRule;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(String completeNum) {
        this.completeNum = completeNum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    /**
     * Returns the stored list itself, so changes made through the result are seen by this bean.
     */
    public List<BrandGoodsDetailsAttrsBean> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<BrandGoodsDetailsAttrsBean> attrs) {
        this.attrs = attrs;
    }

    public List<BrandGoodsDetailsPhotosBean> getPhotos() {
        return photos;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setPhotos(List<BrandGoodsDetailsPhotosBean> photos) {
        this.photos = photos;
    }
}
