/*
 * Holds one shop activity's type, name and id, all null until set.
 */
package com.solmetec.appclient.data

class ShopActivityData
{
    var type:String? = null
    var activityName:String? = null
    var idVal:String? = null
}
