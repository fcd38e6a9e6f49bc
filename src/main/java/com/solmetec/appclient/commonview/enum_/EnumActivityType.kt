/*
 * Maps each marketing activity kind to an integer type code and a Chinese display name, with codes
 * going up by 10 from 10 to 100.
 */
package com.solmetec.appclient.commonview.enum_

/**
 * @文件说明：
 *      类型    int    10砍价，20秒杀，30拼团，40 专题活动，
 * 50 分类活动，60 定制酒话动，70排行榜，80品牌馆，90 名酒活动，100积分
 */
public enum class EnumActivityType constructor(var type: Int, var typeName: String) {
    ACTIVE_KANJIA(10, "砍价活动"),
    ACTIVE_MIAOSHA(20, "秒杀活动"),
    ACTIVE_PINTUAN(30, "拼团活动"),
    ACTIVE_ZHUANTI(40, "专题活动"),
    ACTIVE_FENLEI(50, "分类活动"),
    ACTIVE_DINGZHI(60, "定制酒活动"),
    ACTIVE_PAIHANGBANG(70, "排行榜"),
    ACTIVE_PINGPAIGUAN(80, "品牌馆"),
    ACTIVE_MINJIU(90, "名酒活动"),
    ACTIVE_JIFENG(100, "积分商城")

}
