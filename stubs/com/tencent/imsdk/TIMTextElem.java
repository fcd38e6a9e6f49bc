// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMTextElem (the served 5.x SDK lacks members the code calls and loads
// native libraries): a text part.
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
