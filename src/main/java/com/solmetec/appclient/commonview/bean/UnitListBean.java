/*
 * One class serves every unit kind. The shared fields (type, code, title and the backgrounds) sit
 * at the top, and each kind reads only its own list or image slots, leaving the rest null or 0. It
 * inherits the link fields of BrandDetailsBean, such as iconUrl, action, pageCode and the activity
 * fields. Its nested item types, except GoodsConfBean, extend that same base, so each tappable
 * item carries a link in the same way. GoodsConfBean carries only a page code and two lines of
 * text.
 */
package com.solmetec.appclient.commonview.bean;

import com.solmetec.appclient.brandwall.BrandDetailsBean;

import java.util.List;

/**
 * One unit of a configured page; unitType (EnumUnitType) says which of the fields below it uses.
 * Its own link fields (action, pageCode, the activity fields...) serve the text title's "more".
 */
public class UnitListBean extends BrandDetailsBean {
    /**
     * Read first to decide which of the other fields apply; reads as 0 when missing.
     */
    private int unitType;
    private int unitCode;
    private int groupCode;
    /**
     * Held only as a number; what each value means is left to the code that draws the unit.
     */
    private int style;
    private int lineStyle;
    private String title;
    private String content;
    /**
     * An int flag rather than a boolean, so it reads as 0 when the field is missing.
     */
    private int isMore;
    /**
     * There are two separate background trios, bg* and background*. Each is stored on its own, and
     * neither falls back to the other in this class.
     */
    private int bgType;
    private String bgColor;
    private String bgImg;
    /**
     * Has the same shape as HomeListBean's background trio.
     */
    private int backgroundType;
    private String backgroundColor;
    private String backgroundImg;
    /**
     * Each list stays null unless the response carries it, so a unit of another type has null here
     * rather than an empty list.
     */
    private List<HrefConfBean> hrefConf;
    private List<ImgConfBean> imgConf;
    private List<GoodsConfBean> goodsConf;
    private List<BrandListBean> brandList;
    /**
     * The same element type as BrandWallBean's details list.
     */
    private List<BrandDetailsBean> details;
    /**
     * Four fixed picture slots beside brandList. Each is its own link-carrying item, and unused
     * slots stay null.
     */
    private BrandListBean img1;
    private BrandListBean img2;
    private BrandListBean img3;
    private BrandListBean img4;

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public int getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(int unitCode) {
        this.unitCode = unitCode;
    }

    public int getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsMore() {
        return isMore;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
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

    public List<HrefConfBean> getHrefConf() {
        return hrefConf;
    }

    public void setHrefConf(List<HrefConfBean> hrefConf) {
        this.hrefConf = hrefConf;
    }

    public List<ImgConfBean> getImgConf() {
        return imgConf;
    }

    public void setImgConf(List<ImgConfBean> imgConf) {
        this.imgConf = imgConf;
    }

    public List<GoodsConfBean> getGoodsConf() {
        return goodsConf;
    }

    public void setGoodsConf(List<GoodsConfBean> goodsConf) {
        this.goodsConf = goodsConf;
    }

    public List<BrandListBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<BrandListBean> brandList) {
        this.brandList = brandList;
    }

    public List<BrandDetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<BrandDetailsBean> details) {
        this.details = details;
    }

    public BrandListBean getImg1() {
        return img1;
    }

    public void setImg1(BrandListBean img1) {
        this.img1 = img1;
    }

    public BrandListBean getImg2() {
        return img2;
    }

    public void setImg2(BrandListBean img2) {
        this.img2 = img2;
    }

    public BrandListBean getImg3() {
        return img3;
    }

    public void setImg3(BrandListBean img3) {
        this.img3 = img3;
    }

    public BrandListBean getImg4() {
        return img4;
    }

    public void setImg4(BrandListBean img4) {
        this.img4 = img4;
    }

    /** 图文导航的一项 */
    public static class HrefConfBean extends BrandDetailsBean {
    }

    /** 品牌馆的品牌和四张图 */
    public static class BrandListBean extends BrandDetailsBean {
    }

    /** 组合广告的一张图；targetType 1 单品页，2 页面，3 营销页 */
    public static class ImgConfBean extends BrandDetailsBean {
        /**
         * Picks the tap target, rather than the inherited action used by other items. A missing
         * value reads as 0, which none of the documented targets use.
         */
        private int targetType;

        public int getTargetType() {
            return targetType;
        }

        public void setTargetType(int targetType) {
            this.targetType = targetType;
        }
    }

    /** 商品推荐的一个标签：name/desc 两行文字，pageCode 其商品页 */
    public static class GoodsConfBean {
        /**
         * An int, so a tag with no page reads as 0.
         */
        private int pageCode;
        private String name;
        private String desc;

        public int getPageCode() {
            return pageCode;
        }

        public void setPageCode(int pageCode) {
            this.pageCode = pageCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
