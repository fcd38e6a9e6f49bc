/*
 * Carries one page fetched by its page code. It adds three things to the inherited HomeListBean
 * fields: the page type, a header image and the tabs of a goods page. The nested GoodsPageMenuBean
 * holds one tab's code and the name shown on it.
 */
package com.solmetec.appclient.activepage.bean;

import com.solmetec.appclient.commonview.bean.HomeListBean;

import java.util.List;

/**
 * A page opened by its pageCode. pageType 20 is a goods page (headImg and the goodsPageMenu
 * tabs), 30 a page built from its unitList.
 */
public class ActivePageInfoBean extends HomeListBean {
    /**
     * This is an int, so a page whose data lacks the type reads as 0. That value is neither of the
     * two layouts described for this class.
     */
    private int pageType;
    private String headImg;
    private List<GoodsPageMenuBean> goodsPageMenu;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public List<GoodsPageMenuBean> getGoodsPageMenu() {
        return goodsPageMenu;
    }

    public void setGoodsPageMenu(List<GoodsPageMenuBean> goodsPageMenu) {
        this.goodsPageMenu = goodsPageMenu;
    }

    /** 商品页的一个标签：menuCode 筛选该页商品 */
    public static class GoodsPageMenuBean {
        /**
         * This is also an int, so a tab whose data lacks the code reads as 0.
         */
        private int menuCode;
        private String menuName;

        public int getMenuCode() {
            return menuCode;
        }

        public void setMenuCode(int menuCode) {
            this.menuCode = menuCode;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }
    }
}
