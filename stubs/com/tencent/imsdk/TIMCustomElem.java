// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMCustomElem (the served 5.x SDK lacks members the code calls and loads
// native libraries): an app-defined part (bytes plus a description).
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data;
    private String desc = "";

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
