/*
 * Pairs an arbitrary data object with a title string for one banner entry.
 */
package com.solmetec.applib.view.banner.bean;

public class BannerInfo {
    public Object data;
    public String title;

    public BannerInfo(Object data, String title) {
        this.data = data;
        this.title = title;
    }
}
