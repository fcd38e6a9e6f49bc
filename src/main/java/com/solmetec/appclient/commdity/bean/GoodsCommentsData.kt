package com.solmetec.appclient.commdity.bean

import com.solmetec.appclient.net.ListBean

/**
 * 商品评价的一页
 */
class GoodsCommentsData : ListBean<GoodsComment>()
