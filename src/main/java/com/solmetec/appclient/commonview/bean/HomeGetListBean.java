package com.solmetec.appclient.commonview.bean;

import com.solmetec.appclient.brandwall.BrandDetailsBean;

/**
 * One ad of an ad-banner unit's group: its picture (iconUrl) and where a tap leads, as for the
 * other units' linked pictures.
 */
public class HomeGetListBean extends BrandDetailsBean {
}
