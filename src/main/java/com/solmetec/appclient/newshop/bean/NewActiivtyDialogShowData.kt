/*
 * Turns one activity record, a string-keyed map, into an ordered list of label and value rows for
 * a dialog, plus a heading picked by the record's type code. Construction runs the parse at once:
 * a name row comes first, then the type code picks which rows follow and in what order. The row
 * builders share the private type field and activityInfo, and call small string helpers for the
 * date range, weekdays, daily time slot and rule text. Callers read the result through
 * getActivityShowList and getActivityTypeShowTitle.
 */
package com.solmetec.appclient.newshop.bean

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.solmetec.appclient.R
import com.solmetec.appclient.untils.PriceUntil
import java.io.Serializable

/**
 * Map values are read by key and mostly turned into text by string concatenation, so a missing key
 * shows up as the text null rather than failing.
 */
class NewActiivtyDialogShowData(private val mContext: Context, private val activityInfo: Map<String, Any>):Serializable{
    /**
     * Filled once by pareseInfo in display order; each row pairs a fixed label with its computed
     * value.
     */
    private val showStrList = java.util.ArrayList<Actinfo>()
    private var type=0

    private val titleCor=ContextCompat.getColor(mContext, R.color.app_main_title)
    private val messCor=ContextCompat.getColor(mContext, R.color.app_main_mess)

    /**
     * Weekday labels from Monday to Sunday, looked up by day number minus one, so day 1 maps to
     * index 0.
     */
    private val zqArray: Array<String> =arrayOf("周一","周二","周三","周四","周五","周六","周日")

    /**
     * Kotlin runs initializers in textual order, so this block must stay below the fields above;
     * moved higher, pareseInfo would see showStrList and zqArray still null.
     */
    init {
        pareseInfo()
    }


    fun getActivityTypeShowTitle():String{
        // The type is parsed from its text form, so a missing or non-numeric value throws
        // NumberFormatException; type 3 and unknown codes fall through to the generic heading.
        var mType=activityInfo["type"].toString().toInt()
        if(mType==1){
            return "优惠券说明"
        }
        if(mType==2){
            return "返券说明"
        }
        if(mType==4){
            return "满减说明"
        }
        if(mType==5){
            return "折扣说明"
        }
        if(mType==6){
            return "特价说明"
        }
        return "活动说明"
    }


    //解析
    private fun pareseInfo(){
        type = activityInfo!!["type"].toString().toInt()
        showStrList.clear()
        var nameStr="活动名称";
        var nameValueStr=activityInfo["activityName"].toString()!!
        var nameItem=Actinfo(nameStr,nameValueStr)
        showStrList.add(nameItem)
        // Types outside 1, 2, 4, 5 and 6 keep only the name row.
        when(type){
            1 -> pareseInfoType1();
            2-> pareseInfoType2();
            4-> pareseInfoType4();
            5-> pareseInfoType5();
            6-> pareseInfoType6();
            else ->{}
        }
    }

   // 优惠券
    private fun pareseInfoType1(){
        var timeStr="领券时间";
        var timeValueStr=getTimeStr()!!
        var timeItem=Actinfo(timeStr,timeValueStr)

        showStrList.add(timeItem)

        var contentStr="活动内容";
        var contentValueStr=getContentStr()!!
        var contentItem=Actinfo(contentStr,contentValueStr)

        showStrList.add(contentItem)


        var goodsStr="活动商品";
        // Coupon activities list no goods here; the value is fixed text pointing the user to the
        // coupon pick-up area.
        var goodsValueStr="请到优惠券领取处查看";
             var goodsItem=Actinfo(goodsStr,goodsValueStr)

        showStrList.add(goodsItem)
    }
   // 返券
    private fun pareseInfoType2(){

        var timeStr="返券时间";
        var timeValueStr=getTimeStr()!!
        var timeItem=Actinfo(timeStr,timeValueStr)

        showStrList.add(timeItem)

        var zsStr="赠送条件";
        // The gift condition row reads minLimitAmount through getPrice.
        var zsValueStr=getZsStr()!!
        var zsItem=Actinfo(zsStr,zsValueStr)
        showStrList.add(zsItem)
        var contentStr="优惠券内容";
        var contentValueStr=getContentStr()!!
        var contentItem=Actinfo(contentStr,contentValueStr)

        showStrList.add(contentItem)

        var goodsStr="活动商品";
        var goodsValueStr="请到优惠券领取处查看";
        var goodsItem=Actinfo(goodsStr,goodsValueStr)

        showStrList.add(goodsItem)
    }
    // 满减
    private fun pareseInfoType4(){
        var timeStr="活动时间";
        var timeValueStr=getTimeStr()!!
        var timeItem=Actinfo(timeStr,timeValueStr)
        showStrList.add(timeItem)


        var contentStr="满减规则"
        var contentValueStr=getContentStr()!!
        var contentItem=Actinfo(contentStr,contentValueStr)

        showStrList.add(contentItem)
    }
//折扣
    private fun pareseInfoType5(){
        var timeStr="活动时间";
        var allTimeStr=getTimeStr()!!
        var timeItem=Actinfo(timeStr,allTimeStr)

        showStrList.add(timeItem)
        var zqStr="循环周期";
        // The cycle and daily time rows appear only for discount and special price types, the two
        // that read cyclePeriod, timeStart and timeEnd.
        var zqValueStr=getZqStr()!!
        var zqItem=Actinfo(zqStr,zqValueStr)

        showStrList.add(zqItem)


        var sdStr="每日时段";
        var sdValueStr=getSdStr()!!
        var sdItem=Actinfo(sdStr,sdValueStr)
        showStrList.add(sdItem)

        var contentStr="折扣规则"
        var contentValueStr=getContentStr()!!
        var contentItem=Actinfo(contentStr,contentValueStr)

        showStrList.add(contentItem)


        var goodsStr="活动商品"
        var goodsValueStr="请到店铺主页特卖商品处查看"
        var  goodsItem=Actinfo(goodsStr,goodsValueStr)
        showStrList.add(goodsItem)
    }
//特价
    private fun pareseInfoType6(){
        var timeStr="活动时间";
        var allTimeStr=getTimeStr()!!
        var timeItem=Actinfo(timeStr,allTimeStr)

        showStrList.add(timeItem)
        var zqStr="循环周期";
        var zqValueStr=getZqStr()!!
        var zqItem=Actinfo(zqStr,zqValueStr)

        showStrList.add(zqItem)


        var sdStr="每日时段";
        var sdValueStr=getSdStr()!!
        var sdItem=Actinfo(sdStr,sdValueStr)
        showStrList.add(sdItem)

        var contentStr="活动价格"
        var contentValueStr=getContentStr()!!
        var contentItem=Actinfo(contentStr,contentValueStr)

        showStrList.add(contentItem)


        var goodsStr="活动商品"
        var goodsValueStr="请到店铺主页特卖商品处查看"
        var  goodsItem=Actinfo(goodsStr,goodsValueStr)
        showStrList.add(goodsItem)
    }

    fun getZsStr():String{

        var minLimitAmountStr=getPrice("" + activityInfo["minLimitAmount"])
        var   allcontentStr="满"+minLimitAmountStr+"赠送"

        return allcontentStr
    }

    fun getSdStr():String{
        // Start and end are shown as given, with no formatting or date cut.
        var mTimeBegin=""+activityInfo["timeStart"]
        var mTimeEnd=""+activityInfo["timeEnd"]
        var allcontentStr=mTimeBegin+"～"+mTimeEnd
        return allcontentStr
    }

    fun getZqStr():String{
        var  allcontentStr=""
        try{
            // Any exception here, such as a missing key, a wrong value type or a day outside 1 to
            // 7 that overruns zqArray, turns the whole value into the fallback text instead of
            // failing the parse.
            var list= activityInfo["cyclePeriod"] as MutableList<Int>
            for( number in list){
                var  item=number.toInt()
                var   ff=zqArray[item-1]
                allcontentStr+=ff+","
            }
            // Drops the trailing comma; for cyclePeriod [1, 3, 7] the loop builds Monday,
            // Wednesday, Sunday labels with a comma after each, and this cut removes the last one.
            if(allcontentStr.length>0){
                allcontentStr = allcontentStr.substring(0,allcontentStr.length-1)
            }
        }catch (e:Exception){
            allcontentStr="无"
        }
        return allcontentStr
    }



    fun getTimeStr():String{
        var   mTimeBegin=""+activityInfo["beginTime"]
        // Keeps the first ten characters of each time value; a value shorter than ten characters,
        // including a missing key rendered as null, throws StringIndexOutOfBoundsException.
        var sTime=mTimeBegin.substring(0,10)
        var  mTimeEnd=""+activityInfo["endTime"]
        var eTime=mTimeEnd.substring(0,10)
        var timeStr=sTime+"至"+eTime
        return timeStr
    }


    /**
     * Colors a combined label and value string: characters before nameStr.length take the title
     * color, one separator character is skipped, and the rest takes the message color; with
     * SPAN_EXCLUSIVE_INCLUSIVE, text added at the end also takes the message color.
     */
    private fun getStreStyle(allStr:String,nameStr:String):SpannableStringBuilder{
        var  style= SpannableStringBuilder(allStr)
        style.setSpan(ForegroundColorSpan(titleCor),0,nameStr.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(ForegroundColorSpan(messCor),nameStr.length+1,allStr.length,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return style
    }

     private fun getContentStr():String{
         var  allcontentStr=""
        if(type==4){

                    // Each tier becomes a threshold and reduction pair through getPrice; tiers are
                    // joined with commas, and an empty list gives an empty string.
                    var list= activityInfo["list"] as MutableList<MutableMap<String,Any>>

            for( it in list){
                          var limitAmountStr=getPrice(""+it["limitAmount"])
                          var couponAmountStr=getPrice(""+it["couponAmount"])
                        var   ff="满"+limitAmountStr+"元减"+couponAmountStr
                        allcontentStr+=ff+","
                     }
                     // Same trailing comma cut as in getZqStr.
                     if(allcontentStr.length>0){
                        allcontentStr = allcontentStr.substring(0,allcontentStr.length-1)
                    }
        }else if(type==5){
                   var  list= activityInfo["rules"] as MutableList<MutableMap<String,Any>>

                    for( it in list){
                        // Each rule pairs an item count with a discount scaled by getDis, so num 2
                        // and discount 85 read as 2 items at 8.5.
                        var discountStr=getDis(""+it["discount"] )
                       var nums= ""+it["num"]
                        var   ff="满"+nums+"件"+discountStr+"折"
                        allcontentStr+=ff+","
                    }
                    if(allcontentStr.length>0){
                        allcontentStr = allcontentStr.substring(0,allcontentStr.length-1)
                    }
                }else if(type==6){
                        // The special price row is a single price followed by the currency sign.
                        var special=activityInfo["specialPrice"].toString()
                        var  specialStr=getPrice(special)
                         allcontentStr=specialStr+"元"
                }else if(type==1){
                    var cutOffMoneyStr=getPrice(activityInfo["couponMoney"].toString())
                    var discountMinMoneyStr=getPrice(activityInfo["discountMinMoney"].toString())
                    allcontentStr="满${discountMinMoneyStr}元减${cutOffMoneyStr}元"

        }
                else if (type==2){
                    // Return-coupon amounts sit in the nested sub map, while type 1 reads the same
                    // keys from the top level.
                    var map=activityInfo["sub"] as MutableMap<String,Any>
                    var cutOffMoneyStr=getPrice(""+map["couponMoney"])
                    var discountMinMoneyStr=getPrice(""+map["discountMinMoney"])
                    allcontentStr="满${discountMinMoneyStr}元减${cutOffMoneyStr}元"

        }
        // Types with no branch above return the empty string.
        return allcontentStr
        }



    private fun getPrice(str:String):String{
         return PriceUntil.douToStr(""+str)
    }

    private fun getDis( str:String):String{
        // The value must be integer text, or toInt throws; for 85, dividing by 10f gives 8.5,
        // formatted with one decimal as 8.5.
        val strInt=str.toInt()
        var  strfloat=strInt/10f
        var strStr = String.format("%.1f", strfloat)
        return strStr
    }

       fun getActivityShowList(): List<Actinfo> {
          // Returns the backing list itself, typed as a read-only List.
          return  showStrList;
       }

}
