/*
 * Pairs each page-layout unit kind with an integer type code and a Chinese display name, with
 * codes going up by 10 from 10 to 100; both properties are var, so they can be reassigned.
 */
package com.solmetec.appclient.commonview.enum_

/**
 * @文件说明：
 * 10 广告轮播， 	20 图文导航， 	30 文字标题， 40 组合广告。 	50 组合轮播
 * 60 品牌馆1，	70 品牌馆2。80 商品推荐，  90品牌墙，100推荐商家
 */
public enum class EnumUnitType constructor(var type: Int, var unitTypeName: String) {
    UNIT_GUANGGAOLUNBO(10, "广告轮播"),
    UNIT_TUWENDAOHANG(20, "图文导航"),
    UNIT_WENZIBIAOTI(30, "文字标题"),
    UNIT_ZHUHEGUANGAO(40, "组合广告"),
    UNIT_ZHUHELUNBO(50, "组合轮播"),
    UNIT_PINPAIGUAN_ONE(60, "品牌馆1"),
    UNIT_PINPAIGUAN_TWO(70, "品牌馆2"),
    UNIT_SHUANGPIN_TUIJIAN(80, "商品推荐"),
    UNIT_PINGPAIQIANG(90, "品牌墙"),
    UNIT_TUIJIAN_SHUANGJIA(100, "推荐商家")

}
