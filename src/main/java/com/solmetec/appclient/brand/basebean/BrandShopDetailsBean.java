/*
 * Describes one brand shop. It serves both as an item of the brand hall's lists, which use it
 * under two aliases, and as the header data of the shop's home page. It has only plain getters and
 * setters, so any field absent from the data stays null.
 */
package com.solmetec.appclient.brand.basebean;

/**
 * 品牌店：品牌馆列表的一项(BrandShopBean、BeandShopNameBean)，及品牌店首页的店铺信息
 */
public class BrandShopDetailsBean {
    /**
     * The id is a string, so it is matched as text rather than as a number.
     */
    private String id;
    private String shortName;   //简称
    private String allName;     //全称
    private String logoImg;
    private String backgroundImg;
    private String tagline;     //标语
    /**
     * The number is kept as text, so its leading zeros and separators stay as given.
     */
    private String hotline;     //电话
    /**
     * The field name keeps the capitalised URL spelling, which gives the accessors the names
     * getH5URL and setH5URL.
     */
    private String h5URL;       //分享页

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAllName() {
        return allName;
    }

    public void setAllName(String allName) {
        this.allName = allName;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getH5URL() {
        return h5URL;
    }

    public void setH5URL(String h5URL) {
        this.h5URL = h5URL;
    }
}
