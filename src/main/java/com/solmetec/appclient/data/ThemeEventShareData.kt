/*
 * Builds share parameters from a wrapped list item. The title, summary and thumbnail come straight
 * from the item. The target URL is built from the base URL, the item's httpUrl and the selected
 * location's area code and coordinates.
 */
package com.solmetec.appclient.data

import com.solmetec.appclient.event.bean.TypeListItemData
import com.solmetec.appclient.untils.location.LocationManager

import java.io.Serializable
import java.util.HashMap
import com.solmetec.appclient.constance.ConstanceParent

class ThemeEventShareData(itemValue: TypeListItemData) : Serializable {

     var itemValue: TypeListItemData? = itemValue

     fun buildShareMap(): Map<String, String> {
          val shareMap = HashMap<String,String>()
          // Each !! throws if the item or that share field is null.
          shareMap["title"] = itemValue!!.shareTitle!!
          shareMap["summary"] = itemValue!!.shareDesc!!
          shareMap["targetUrl"] = getTargetUrl()
          shareMap["thumb"] = itemValue!!.shareImage!!
          return shareMap
     }

     fun getTargetUrl():String{
          // This throws when no location is selected, and the later adCode access throws if the
          // area code is missing.
          val localInfo = LocationManager.getInstance().selectLocation!!
          var targetUrl: String = "${ConstanceParent.BASE_URL}/#"
          targetUrl+=itemValue!!.httpUrl
          val area = localInfo.adCode!!
          // Keeps all but the last two characters and appends 00, so 440305 becomes 440300.
          val areaCode  =area.substring(0,area.length - 2) + "00"
          // The location parameters start with &, so they extend whatever query httpUrl already
          // carries.
          targetUrl+="&areaCode="+areaCode
          targetUrl+="&longitude="+localInfo.longitude
          targetUrl+="&latitude="+localInfo.latitude
          return targetUrl
     }

}
