/*
 * Holds the QQ and WeChat app ids through chained setters; instance() makes a new object on each
 * call, not a shared one.
 */
package com.solmetec.applib.shareutil;

/**
 * App ids of the share platforms, set up with ShareManager.init.
 */
public class ShareConfig {
    /**
     * Null until set; nothing here checks them.
     */
    private String qqId;
    private String wxId;

    public static ShareConfig instance() {
        return new ShareConfig();
    }

    public ShareConfig qqId(String qqId) {
        this.qqId = qqId;
        return this;
    }

    public ShareConfig wxId(String wxId) {
        this.wxId = wxId;
        return this;
    }

    public String getQqId() {
        return qqId;
    }

    public String getWxId() {
        return wxId;
    }
}
