/*
 * Holds one page of goods results: its index, its size, a reported count and the list of items on
 * it. DataListBean carries the display data for one item, such as its name, image, price, shop and
 * activity flags. Both classes are plain getters and setters with no validation and no derived
 * values. Only the nested item class is Serializable.
 */
package com.solmetec.appclient.commonview.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsGetListBean {

    private int pageIndex;
    private int pageSize;
    /**
     * Stored as given, and nothing here checks it against the size of dataList.
     */
    private int dataCount;
    /**
     * Null until setDataList is called, and the getter hands back the same list object that was
     * set.
     */
    private List<DataListBean> dataList;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * All of its fields are primitives or Strings, so an item can be serialized on its own without
     * its outer page object.
     */
    public static class DataListBean implements Serializable {

        /**
         * When an item is made with the no-arg constructor, as RoomVedioView does, every int and
         * long field starts at 0 and every String starts at null.
         */
        private int sort;
        private String head;
        /**
         * goodsId is a long while shopId is a String, so the two ids are compared in different
         * ways.
         */
        private long goodsId;
        private String goodsName;
        private String goodsDefImg;
        private String shopId;
        private String shopName;
        /**
         * The price is kept as text, so any arithmetic or comparison needs the caller to parse it
         * first.
         */
        private String sellerPrice;
        /**
         * sellerCode, menuCode and pageCode are plain ints whose values this class does not
         * interpret.
         */
        private int sellerCode;
        private int menuCode;
        private int pageCode;
        /**
         * This class defines no codes for activityType and stores it as received.
         */
        private int activityType;
        private int activityIng; //是否参加活动中（0=没有参加活动 1=参加中）
        private String activityPrice; // 扩展字段（活动价格，如为空或为0则显示正常售价）
        private int haveManjian; //是否有满减活动（0=没有 1=有）
        private int haveCoupon; //是否有优惠券活动（0=没有 1=有）

        public int getPageCode() {
            return pageCode;
        }

        public void setPageCode(int pageCode) {
            this.pageCode = pageCode;
        }

        public int getMenuCode() {
            return menuCode;
        }

        public void setMenuCode(int menuCode) {
            this.menuCode = menuCode;
        }

        public int getSellerCode() {
            return sellerCode;
        }

        public void setSellerCode(int sellerCode) {
            this.sellerCode = sellerCode;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsDefImg() {
            return goodsDefImg;
        }

        public void setGoodsDefImg(String goodsDefImg) {
            this.goodsDefImg = goodsDefImg;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getSellerPrice() {
            return sellerPrice;
        }

        public void setSellerPrice(String sellerPrice) {
            this.sellerPrice = sellerPrice;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        /**
         * Returns the 0/1 flag as an int, not a boolean, so callers test it with == 1.
         */
        public int getActivityIng() {
            return activityIng;
        }

        public void setActivityIng(int activityIng) {
            this.activityIng = activityIng;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(String activityPrice) {
            this.activityPrice = activityPrice;
        }

        public int getHaveManjian() {
            return haveManjian;
        }

        public void setHaveManjian(int haveManjian) {
            this.haveManjian = haveManjian;
        }

        public int getHaveCoupon() {
            return haveCoupon;
        }

        public void setHaveCoupon(int haveCoupon) {
            this.haveCoupon = haveCoupon;
        }
    }
}
