package com.solmetec.appclient.sorts.bean

import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.ResponseData

import java.io.Serializable

/**
 * 商品列表的实体类，保存加载出来的数据及错误信息
 */
class SortsGoodsListData(var itemtabPosition: Int, var data: ListBean<SortsChildRightBean>?, var errData: ResponseData?) : Serializable
