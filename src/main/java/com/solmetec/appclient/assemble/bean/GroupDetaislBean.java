/*
 * Carries one group-buy offer: its code, the group price, the stock and purchase-limit fields, the
 * goods sold and the group-buying settings. Price, stock and limits are held as text. Callers must
 * parse them as numbers before comparing them or doing sums.
 */
package com.solmetec.appclient.assemble.bean;

import com.solmetec.appclient.orderinfo.bean.MembersGoodsInfo;

/**
 * 拼团活动详情。groupPrice 分；库存和限购为数字文本：limitNum 大于 0 时限购，
 * 否则 limitStock 为 "1" 时按 usableStock 限库存。
 */
public class GroupDetaislBean {
    private String code;
    /**
     * The price is in fen, so a value of "1990" means 19.90 yuan.
     */
    private String groupPrice;
    private String usableStock;
    private String limitStock;
    /**
     * With limitNum "2", a buyer may take at most 2, whatever limitStock says. With limitNum "0"
     * and limitStock "1", a usableStock of "5" caps the order at 5.
     */
    private String limitNum;
    private MembersGoodsInfo goodsInfo;
    private GroupBuySetBean groupBuySet;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public String getUsableStock() {
        return usableStock;
    }

    public void setUsableStock(String usableStock) {
        this.usableStock = usableStock;
    }

    public String getLimitStock() {
        return limitStock;
    }

    public void setLimitStock(String limitStock) {
        this.limitStock = limitStock;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    public MembersGoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(MembersGoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public GroupBuySetBean getGroupBuySet() {
        return groupBuySet;
    }

    public void setGroupBuySet(GroupBuySetBean groupBuySet) {
        this.groupBuySet = groupBuySet;
    }
}
