/*
 * Holds one business day with its time slots and builds that day's date labels.
 */
package com.solmetec.appclient.comorder.bean

import com.solmetec.applib.until.TimeUntil

import java.io.Serializable
import java.text.SimpleDateFormat

class BusinessItem :Serializable {
    var leftTime:String? = null//时间
    var weekDay:String? = null//周几
    var businessTime:List<List<String>>? = null//营业时间
    var businessDay:String?=null

    fun getRightList():List<List<String>>{
        // A null list is replaced and stored, so later calls return the same list.
        if(businessTime==null){
            businessTime=ArrayList()
        }
        return businessTime!!
    }

    fun getLeftShowStr():String{//左边显示的时间
        return leftTime+"（"+weekDay+"）"
    }

    fun getShowLeftStr():String{//左边显示的时间
        val d=TimeUntil.convertString2Date("yyyy-MM-dd",businessDay)
        val formate=SimpleDateFormat("yyyy年MM月dd日")
        var leftStr= formate.format(d!!.time)!!
        // Drops the first five characters, the year and 年, which leaves MM月dd日; d!! throws if
        // parsing returned null.
        return leftStr.substring(5)
    }

    fun getYearDateStr():String{//获取年月日的形式日期
        // Throws if businessDay is null or shorter than ten characters.
        return businessDay!!.substring(0,10)
    }
}
