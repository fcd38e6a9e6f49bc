/*
 * Serializable holder for one activity entry, with every field nullable and given a default so an
 * object can be created empty and filled in piece by piece. Times are kept as plain strings, not
 * parsed dates. goodsTypes nests GoodsTypesItems, which is also Serializable, so the whole object
 * graph serializes as one unit.
 */
package com.solmetec.appclient.event.bean

import java.io.Serializable

class TypeListItemData :Serializable{
      var activityName:String? = null
      var applyBeginTime:String? = null
      var applyEndTime:String? = null
      var code:String? = null
      /**
       * A null list and an empty list are both possible and are different states.
       */
      var goodsTypes:List<GoodsTypesItems>? = null
      var httpUrl:String? = null
      var idVal:String? = null
      var instructions:String? = null
      var modifyDate:String? = null
      var modifyUserAccount:String? = null
      var modifyUserName:String? = null
      var picture:String? = null
      var rule:String? = null
      var sellerCode:String? = null
      var shareDesc:String? = null
      var shareImage:String? = null
      var shareTitle:String? = null
      var shopId:String? = null
      var showBeginTime:String? = null
      var showEndTime:String? = null
      /**
       * Numeric fields start at 0 while most strings start at null, though every type still admits
       * null.
       */
      var sort:Int?  = 0
      var status:Int? = 0
      var onShelfCount:Int?   = 0
      var waitCheckCount:Int? = 0
      var waitCheck2Count:Int? = 0
      var lead:String? = ""
      var activityType:Int? = 0
      var activityCode:String? = ""
}
