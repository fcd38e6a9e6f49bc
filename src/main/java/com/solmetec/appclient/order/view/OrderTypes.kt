package com.solmetec.appclient.order.view

/**
 * api 1 O2O——普通订单 2 无商品订单 主营业务
 *
 *
 * 10 B2C-品牌馆订单 11 B2C-砍价订单 12 B2C-秒杀订单 13 B2C-拼团订单
 */
enum class OrderTypes(var code:Int,var names:String) {
    /**
     * code is compared with OrderItemBean.orderType; only NOG changes the row layout.
     */
    GEN(1,"O2O-普通订单"),
    NOG(2,"O2O-无商品订单"),
    B2C(10,"B2C-品牌馆订单"),
    BAN(11,"B2C-砍价订单"),
    SEC(12,"B2C-秒杀订单"),
    GRY(13,"B2C-拼团订单"),
    PLAT(14,"平台会场专题订单")
}
