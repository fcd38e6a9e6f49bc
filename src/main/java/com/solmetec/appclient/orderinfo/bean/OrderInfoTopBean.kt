package com.solmetec.appclient.orderinfo.bean

import android.os.CountDownTimer

import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.until.TimeUntil

import java.io.Serializable
import java.util.Date

/**
 * 订单详情顶部 状态区域
 */

class OrderInfoTopBean : Serializable {
    /**
     * The default holds -1 twice; isContaint tests membership in whatever array is set here.
     */
    var status = intArrayOf(-1, -1)  //订单状态//数组里面存储对应的状态值 只支持某些状态 在配某个订单状态对应的图标 文字之类的等
    var top_bnt_str = "" //顶部的button文字

    var top_title_str = "" //顶部的标题文字

    var top_mess_str = "" //顶部的提示文字


    /**
     * Appended to top_mess_str by getMess only while isNeedExtra is true.
     */
    var extraMess = "" // 再顶部的提示补充说明

    var isNeedDown = false //顶部是否需要倒计时

    var isNeedExtra = false  // 顶部是否需要显示补充说明


    var mTimes: CountDownTimer?=null  // 倒计时器
    var backTime:BackTimeListener?=null // 倒计时回调


    var isNeedShowBnt = false // 是否需要显示顶部按钮（唯一的一个按钮）

    /**
     * Free payload set by setExtra and carried over by the copy constructor; nothing in this class
     * reads it.
     */
    var extra:Any?=null

   /**
    * extraMess, isNeedExtra and extra keep their defaults here; isShowBnt defaults to false, so
    * callers can omit it.
    */
   constructor( top_bnt_str:String,  top_title_str:String, top_mess_str:String,  status:IntArray,  isNeedDown:Boolean,isShowBnt:Boolean =false){
        this.status = status
        this.top_bnt_str = top_bnt_str
        this.top_title_str = top_title_str
       this.isNeedShowBnt = isShowBnt
        this.top_mess_str = top_mess_str
        this.isNeedDown = isNeedDown
    }

    /**
     * Copies only the display fields: the new bean starts with no timer and no listener, and it
     * shares the same status array object instead of a copy.
     */
    constructor(topData: OrderInfoTopBean){
        this.status = topData.status
        this.top_bnt_str = topData.top_bnt_str
        this.top_title_str = topData.top_title_str
        this.top_mess_str = topData.top_mess_str
        this.isNeedDown = topData.isNeedDown
        this.extraMess = topData.extraMess
        this.isNeedExtra = topData.isNeedExtra
        this.isNeedShowBnt = topData.isNeedShowBnt
        this.extra = topData.extra
    }


    /**
     * Blanks the three header texts; status, the extra note and the flags stay as they are.
     */
    fun setDownInfo(){
        top_bnt_str = ""//顶部的button文字
        top_title_str = "" //顶部的标题文字
        top_mess_str = "" //顶部的提示文字
    }



    val mess: String @JvmName("messGet") get() = getMess()
    /**
     * Example: with top_mess_str "A" and extraMess "B", this gives "AB" when isNeedExtra is true
     * and "A" otherwise.
     */
    fun getMess():String{
      return  if(isNeedExtra) top_mess_str+extraMess else top_mess_str
    }

    fun isContaint(statusd:Int):Boolean{
        return status.contains(statusd)
    }


    /**
     * This overload sets isNeedExtra to false, so the note is stored but getMess does not show it
     * until the three-argument overload turns it on.
     */
    fun setExtra(extraMess: String, extra: Any?) {
       setExtra(extraMess,false,extra)
    }

    fun setExtra(extraMess: String,isNeedExtra:Boolean, extra: Any?) {
        this.extraMess = extraMess
        this.isNeedExtra = isNeedExtra
        this.extra = extra
    }


    /**
     * Property view of isNeedShowBnt; setIsShowBnt writes the same field.
     */
    var isShowBnt: Boolean
        get() = isNeedShowBnt
        set(value) { isNeedShowBnt = value }

    fun setIsShowBnt(isShowBnt:Boolean){
        this.isNeedShowBnt = isShowBnt
    }


    fun downTime(time:String,dos:Long,countDown:Long,orderType:Int,downType:Int):OrderInfoTopBean{
        try {
            val alls = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss", time)?.time?:throw NullPointerException()
            val times = Date().time-alls
            val ts = dos-times
            toDown(ts,countDown,orderType,downType)
        }catch (e:Exception){
            toDown(0,countDown,orderType,downType)
        }
         return this
    }


    fun downTimes(time:String,countDown:Long,orderType:Int,downType:Int):OrderInfoTopBean{
        try {
            val alls = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss", time)?.time?:throw NullPointerException()
            val times = alls- Date().time
            toDown(times,countDown,orderType,downType)
        }catch (e:Exception){
            toDown(0,countDown,orderType,downType)
        }
        return this
    }


    fun setOnBackTimeListener(back:BackTimeListener){
        this.backTime=back
    }



    /**
     * Cancels any running timer first so that two timers never update the same bean. When time is
     * left, the texts are set at once for the full remaining value, then refreshed every countDown
     * ms, and finally set with 0 and isNotEnd false. When no time is left, only the ended state is
     * applied.
     */
    private fun toDown(downTm:Long,countDown:Long,orderType:Int,downType:Int){
        mTimes?.let {
            mTimes?.cancel()
            mTimes = null
        }
        if(downTm > 0){
            dealTime(downTm,orderType,downType,true)
            mTimes = object : CountDownTimer(downTm, countDown) {
                override fun onTick(milli: Long) {
                    dealTime(milli,orderType,downType,true)
                }

                override fun onFinish() {
                    dealTime(0,orderType,downType,false)
                }
            }
            mTimes?.start()
        }else{
            dealTime(0,orderType,downType,false)
        }
    }


    /**
     * GEN, NOG and B2C share one handler; an order type outside the listed codes changes nothing
     * and does not call the listener.
     */
    fun dealTime(downTm:Long,orderType:Int,downType:Int,isNotEnd:Boolean){
        when(orderType){
            OrderTypes.GEN.code,
            OrderTypes.NOG.code,
            OrderTypes.B2C.code -> {
                dealCustomeTime(downTm,downType,isNotEnd)
            }
            OrderTypes.GRY.code  ->{
                dealGryTime(downTm,downType,isNotEnd)
            }
            OrderTypes.SEC.code ->{
                dealSecTime(downTm,downType,isNotEnd)
            }

            OrderTypes.PLAT.code ->{
                dealPlatTime(downTm,downType,isNotEnd)
            }
        }
    }

    /**
     * Only downType 1 changes the texts; any other downType leaves them as they are, but the
     * listener is still called.
     */
    fun dealPlatTime(downTm: Long, downType:Int, isNotEnd: Boolean) {
        if (downType == 1) {
            if(isNotEnd)  {
                // Passes the remaining milliseconds to AppUntil.getTimeStr to build the button
                // text.
                top_bnt_str = "去支付 (还剩" + AppUntil.getTimeStr(downTm) + ")"
                top_title_str = "待支付"
                top_mess_str = "15分钟内未支付，订单将自动取消"
            }else{
                top_bnt_str = "联系客服"
                top_title_str = "交易已关闭"
                top_mess_str = "当前订单已关闭\n您可以重新下单支付~"
            }
        }
        // Runs on every tick and at the end, after the texts change, so the listener can redraw
        // from this bean.
        backTime?.backTime(this,isNotEnd) //回调更新数据
    }


    /**
     * Same logic as dealPlatTime: downType 1 switches between the payment countdown texts and the
     * closed texts, and any other downType only notifies the listener.
     */
    fun dealSecTime(downTm: Long, downType:Int, isNotEnd: Boolean) {
        if (downType == 1) {
            if(isNotEnd)  {
                top_bnt_str = "去支付 (还剩" + AppUntil.getTimeStr(downTm) + ")"
                top_title_str = "待支付"
                top_mess_str = "15分钟内未支付，订单将自动取消"
            }else{
                top_bnt_str = "联系客服"
                top_title_str = "交易已关闭"
                top_mess_str = "当前订单已关闭\n您可以重新下单支付~"
            }
        }
        backTime?.backTime(this,isNotEnd) //回调更新数据
    }

    /**
     * 团购订单处理
     */
    fun dealGryTime(downTm: Long, downType:Int, isNotEnd: Boolean) {
        // downType 1 is the payment countdown. downType 2 is the invite countdown, whose ended
        // state keeps the same title and hint and drops only the remaining time from the button.
        if (downType == 1) {
            if(isNotEnd)  {
                top_bnt_str = "去支付 (还剩" + AppUntil.getTimeStr(downTm) + ")"
                top_title_str = "待支付"
                top_mess_str = "15分钟内未支付，订单将自动取消"
            }else{
                top_bnt_str = "联系客服"
                top_title_str = "交易已关闭"
                top_mess_str = "当前订单已关闭\n您可以重新下单支付~"
            }
        }else if(downType==2){ //团购待邀请倒计时
            if(isNotEnd){
                top_bnt_str = "待邀请 (还剩" + AppUntil.getTimeStr(downTm) + ")"
                top_title_str = "待邀请"
                top_mess_str = "发起拼团成功，请倒计时内邀请团员组队哦~"
            }
            else{
                top_bnt_str = "待邀请"
                top_title_str = "待邀请"
                top_mess_str = "发起拼团成功，请倒计时内邀请团员组队哦~"
            }
        }

        backTime?.backTime(this,isNotEnd) //回调更新数据
    }

    /**
     * 普通订单处理
     */

    fun dealCustomeTime(downTm: Long, downType:Int, isNotEnd: Boolean) {
        // Like dealGryTime, but downType 2 is the accept countdown; its ended texts likewise keep
        // the title and hint and drop the remaining time from the button.
        if (downType == 1) {
            if(isNotEnd)  {
                top_bnt_str = "去支付 (还剩" + AppUntil.getTimeStr(downTm) + ")"
                top_title_str = "待支付"
                top_mess_str = "15分钟内未支付，订单将自动取消"
            }else{
                top_bnt_str = "联系客服"
                top_title_str = "交易已关闭"
                top_mess_str = "当前订单已关闭\n您可以重新下单支付~"
            }
        }else if(downType==2){ //待接单倒计时
            if(isNotEnd){
                top_bnt_str = "待接单 (还剩" + AppUntil.getTimeStr(downTm) + ")"
                top_title_str = "待接单"
                top_mess_str = "商家1小时未接单 订单将自动撤销并退款"
            }else{
                top_bnt_str = "待接单"
                top_title_str = "待接单"
                top_mess_str = "商家1小时未接单 订单将自动撤销并退款"
            }
        }
        backTime?.backTime(this,isNotEnd) //回调更新数据
    }

    /**
     * 取消倒计时  清除
     */

    fun cancelDown(){
        // After this call, a new downTime or downTimes still runs and updates the texts, but
        // nothing is notified until setOnBackTimeListener is called again.
        mTimes?.let {
            mTimes?.cancel()
            mTimes = null
        }
        backTime?.let {
            backTime = null
        }
    }


    /**
     * Receives the updated bean and whether the countdown is still running; the flag is false on
     * finish or when no time was left.
     */
    interface BackTimeListener{
        fun backTime(data:OrderInfoTopBean, isNotEnd:Boolean)
    }
}
