package com.solmetec.appclient.newshop.bean

import java.io.Serializable

/**
 * 满减活动信息；商品只用 haveManjian 标记，不读其中字段
 */
class NewShopManJianInfo : Serializable
