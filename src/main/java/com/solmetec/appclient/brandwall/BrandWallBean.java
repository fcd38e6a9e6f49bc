/*
 * A plain holder for one list of BrandDetailsBean entries, reached only through its getter and
 * setter.
 */
package com.solmetec.appclient.brandwall;

import java.util.List;

/**
 * 品牌墙：单元下的全部品牌
 */
public class BrandWallBean {
    private List<BrandDetailsBean> details;

    public List<BrandDetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<BrandDetailsBean> details) {
        this.details = details;
    }
}
