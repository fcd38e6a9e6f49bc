/*
 * Plain getter/setter holder of one flash-sale goods entry with its shop and goods details.
 * Status, reminder, price and limit values arrive as text, so callers compare strings such as "1"
 * rather than numbers. The times, stock and total are numeric and start at 0 when never set; text
 * fields and goodsInfo start at null.
 */
package com.solmetec.appclient.seckill.bean;

import com.solmetec.appclient.brand.basebean.BrandGoodsDetailsBean;

/**
 * 秒杀商品。state: 0/4 即将开始，1 进行中，2 已结束；subStatus "1" 已设提醒，subCount 提醒人数；
 * difTime 距结束(或开始)的毫秒数，nextDateTime 下一场开始时刻(毫秒)。
 */
public class SecKillHomeGoodsBean {
    private String idVal;
    /**
     * This is text, not a number, and states 0 and 4 both mean not started, so a check for
     * upcoming goods must test both strings.
     */
    private String state;
    private String subStatus;
    private String subCount;
    /**
     * Cents as text, e.g. "1990" is 19.90 in the main unit.
     */
    private String killPrice;       //秒杀价(分)
    private String tradeTime;       //场次时间 HH:mm:ss
    private long nextDateTime;
    /**
     * Milliseconds, e.g. 90000 is a countdown of 1 min 30 s.
     */
    private long difTime;
    private int globalNumLimit;     //秒杀总量
    /**
     * Together with globalNumLimit, the amount taken is the total minus this, e.g. 100 and 30 give
     * 70.
     */
    private int stock;              //剩余库存
    /**
     * Text, so the no-limit case is the string "0", not the number.
     */
    private String usrNumLimit;     //每人限购，"0" 不限
    private String shopName;
    private String shopPhone;
    /**
     * Nested goods details, null until set.
     */
    private BrandGoodsDetailsBean goodsInfo;

    public String getIdVal() {
        return idVal;
    }

    public void setIdVal(String idVal) {
        this.idVal = idVal;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public String getSubCount() {
        return subCount;
    }

    public void setSubCount(String subCount) {
        this.subCount = subCount;
    }

    public String getKillPrice() {
        return killPrice;
    }

    public void setKillPrice(String killPrice) {
        this.killPrice = killPrice;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public long getNextDateTime() {
        return nextDateTime;
    }

    public void setNextDateTime(long nextDateTime) {
        this.nextDateTime = nextDateTime;
    }

    public long getDifTime() {
        return difTime;
    }

    public void setDifTime(long difTime) {
        this.difTime = difTime;
    }

    public int getGlobalNumLimit() {
        return globalNumLimit;
    }

    public void setGlobalNumLimit(int globalNumLimit) {
        this.globalNumLimit = globalNumLimit;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getUsrNumLimit() {
        return usrNumLimit;
    }

    public void setUsrNumLimit(String usrNumLimit) {
        this.usrNumLimit = usrNumLimit;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public BrandGoodsDetailsBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(BrandGoodsDetailsBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
