/*
 * A getter-and-setter holder for one page's configuration: its code and name, its background
 * settings, and the ordered units it contains.
 */
package com.solmetec.appclient.commonview.bean;

import java.util.List;

/**
 * One configured page: a home tab, or (ActivePageInfoBean) a page opened by its pageCode. Its
 * background is the image when backgroundType is 1, else the colour.
 */
public class HomeListBean {
    /**
     * An int, so a missing pageCode reads as 0.
     */
    private int pageCode;
    private String pageName;
    /**
     * Reads as 0 when absent, which picks the colour rather than the image.
     */
    private int backgroundType;
    private String backgroundColor;
    private String backgroundImg;
    /**
     * Stays null unless set, so callers must check it before iterating.
     */
    private List<UnitListBean> unitList;

    public int getPageCode() {
        return pageCode;
    }

    public void setPageCode(int pageCode) {
        this.pageCode = pageCode;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public List<UnitListBean> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitListBean> unitList) {
        this.unitList = unitList;
    }
}
