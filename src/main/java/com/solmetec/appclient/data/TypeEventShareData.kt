/*
 * Builds share parameters for an activity category. The title, summary and thumbnail come from the
 * wrapped item. The target URL points at the fixed category page and adds the area code, the
 * coordinates, the activity code and the activity name as query parameters.
 */
package com.solmetec.appclient.data

import com.solmetec.appclient.event.bean.TypeListItemData
import com.solmetec.appclient.untils.location.LocationManager

import java.io.Serializable
import java.util.HashMap
import com.solmetec.appclient.constance.ConstanceParent

class TypeEventShareData(item : TypeListItemData) : Serializable{

     var item : TypeListItemData? = item

     fun buildShareMap(): Map<String,String>{
          var shareMap = HashMap<String,String>()
          // Each !! throws if the item or that share field is null.
          shareMap["title"] = item!!.shareTitle!!
          shareMap["summary"] = item!!.shareDesc!!
          shareMap["targetUrl"] = getTargetUrl()
          shareMap["thumb"] = item!!.shareImage!!

          return shareMap
     }

     fun getTargetUrl():String{
          // Throws when no location is selected, and the adCode access throws if the area code is
          // missing.
          val localInfo = LocationManager.getInstance().selectLocation!!
          var targetUrl : String = "${ConstanceParent.BASE_URL}/#/Activity/Category"

          val area = localInfo.adCode!!
          // Keeps all but the last two characters and appends 00, so 440305 becomes 440300.
          val areaCode  =area.substring(0,area.length - 2) + "00"
          // The fixed path has no query of its own, so the first parameter opens with ? and every
          // later one with &.
          targetUrl+="?areaCode="+areaCode
          targetUrl+="&longitude="+localInfo.longitude
          targetUrl+="&latitude="+localInfo.latitude
          targetUrl+="&activityCode="+item!!.code
          targetUrl+="&activityName="+item!!.activityName

          return targetUrl
     }

}
