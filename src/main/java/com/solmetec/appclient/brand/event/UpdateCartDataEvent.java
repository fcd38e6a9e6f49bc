package com.solmetec.appclient.brand.event;

import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the brand shop pages that the cart changed. type 0: goodsId now has num in the cart;
 * 1: the cart was emptied; 2: list holds the cart's items; 3: reload the goods list.
 */
public class UpdateCartDataEvent {
    private int type;
    private String goodsId;
    private int num;
    private List<OpenCardItem> list = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<OpenCardItem> getList() {
        return list;
    }
}
