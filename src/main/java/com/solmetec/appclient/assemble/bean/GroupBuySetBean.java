/*
 * Serializable holder for a dispatch-area list, a shop name and a phone; the two string getters
 * never return null or empty text, falling back to fixed defaults, while the list getter returns
 * whatever was set.
 */
package com.solmetec.appclient.assemble.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class GroupBuySetBean implements Serializable {


    List<String> dispatchArea;
    String shopName;
    String phone;

    public List<String> getDispatchArea() {
        return dispatchArea;
    }

    public void setDispatchArea(List<String> dispatchArea) {
        this.dispatchArea = dispatchArea;
    }

    public String getShopName() {
        // TextUtils.isEmpty treats null and "" alike, so both fall back; whitespace-only text is
        // returned as is.
        if (TextUtils.isEmpty(shopName)){
            return "示例官方旗舰店";
        }
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPhone() {
        if (TextUtils.isEmpty(phone)){
            return "4000000000";
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
