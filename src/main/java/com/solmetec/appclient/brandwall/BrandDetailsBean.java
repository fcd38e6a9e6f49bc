/*
 * Carries one linked picture of a page unit: its name and icon, plus the target fields among which
 * the action code chooses. Only the fields the chosen action uses matter. The rest can stay null,
 * or 0 for the two int fields, without affecting the others.
 */
package com.solmetec.appclient.brandwall;

/**
 * A linked picture of a page unit (brand wall, multi-picture banner and the other units' entries).
 * action picks the target: the goods page (goodsId, shopId, sellerCode), the page pageCode, or
 * the marketing page named by the activity fields.
 */
public class BrandDetailsBean {
    private String name;
    private String iconUrl;
    /**
     * This is an int, so a picture whose data lacks the action reads as 0.
     */
    private int action;
    /**
     * This is the page code used when the action opens a page, the same kind of code by which
     * ActivePageInfoBean pages are fetched.
     */
    private int pageCode;
    /**
     * goodsId, shopId and sellerCode are used together to name one goods item for the goods page.
     */
    private String goodsId;
    private String shopId;
    private String sellerCode;
    /**
     * activityType, activityCode and activityName name the marketing page. The type here is text,
     * unlike the int action.
     */
    private String activityType;
    private String activityCode;
    private String activityName;
    private String httpUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getPageCode() {
        return pageCode;
    }

    public void setPageCode(int pageCode) {
        this.pageCode = pageCode;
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

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }
}
