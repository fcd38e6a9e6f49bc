package com.solmetec.appclient.brand.basebean;

import com.solmetec.appclient.commdity.bean.GoodsAttrBean;

/**
 * 名优特品的一条属性：与商品属性 GoodsAttrBean 相同
 */
public class BrandGoodsDetailsAttrsBean extends GoodsAttrBean {
}
