/*
 * Getter/setter holder of flash-sale share settings and the provinces goods can ship to; every
 * field is null until set.
 */
package com.solmetec.appclient.seckill.bean;

import java.util.List;

/**
 * 秒杀设置：分享文案和图片，以及可配送的省份编码
 */
public class SeckillSherBean {
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    private List<String> dispatchArea;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public List<String> getDispatchArea() {
        return dispatchArea;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getDispatchArea.
     */
    public void setDispatchArea(List<String> dispatchArea) {
        this.dispatchArea = dispatchArea;
    }
}
