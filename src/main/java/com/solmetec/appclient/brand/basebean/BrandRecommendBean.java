/*
 * Serializable grouping of three lists of BrandRecommendDataBean, kept apart as banner,
 * recommended and chosen entries; each getter returns the stored list as is, so an unset list
 * comes back null and callers must check before iterating.
 */
package com.solmetec.appclient.brand.basebean;

import java.io.Serializable;
import java.util.List;

public class BrandRecommendBean implements Serializable {
    /**
     * The element type must be Serializable for this bean to serialize.
     */
    List<BrandRecommendDataBean> bannerList;
    List<BrandRecommendDataBean> recommendList;
    List<BrandRecommendDataBean> choiceList;

    public List<BrandRecommendDataBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BrandRecommendDataBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<BrandRecommendDataBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<BrandRecommendDataBean> recommendList) {
        this.recommendList = recommendList;
    }

    public List<BrandRecommendDataBean> getChoiceList() {
        return choiceList;
    }

    public void setChoiceList(List<BrandRecommendDataBean> choiceList) {
        this.choiceList = choiceList;
    }
}
