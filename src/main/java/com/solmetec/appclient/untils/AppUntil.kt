/*
 * Collects app-wide helpers in one singleton: sharing images, links and mini-program cards through
 * ShareUtil, formatting prices, percentages, dates and countdowns, reverse geocoding with AMap,
 * and building the fixed lists behind menus, filters and order screens. Order screens use two
 * steps: getOderStatusListByType builds a fresh status table for an order type, and getOderStatus
 * picks and adjusts one entry from it. Refund progress works the same way: getRefundStatList
 * chooses getAutoRefundStatList or getReRefundStatList from the main state, and both build their
 * timeline rows with mapBuild. The only state kept between calls is in the application's
 * preferences, read by divice and isLogin.
 */
package com.solmetec.appclient.untils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.alibaba.fastjson.JSON
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.solmetec.appclient.Apps
import com.solmetec.appclient.R
import com.solmetec.appclient.address.AddressManagerActivity
import com.solmetec.appclient.address.NewEditAddActivity
import com.solmetec.appclient.appweb.WebActivity
import com.solmetec.appclient.assemble.AssembleActivity
import com.solmetec.appclient.bargain.BargainActivity
import com.solmetec.appclient.brand.BrandPavilionHomeActivity
import com.solmetec.appclient.commoditybindcode.CommodityBindCodeFirstStepActivity
import com.solmetec.appclient.constance.ConstanceParent
import com.solmetec.appclient.data.CheerTradeChildData
import com.solmetec.appclient.data.CheerTradeGroupData
import com.solmetec.appclient.data.CommitGoodsData
import com.solmetec.appclient.data.HomeNewFunData
import com.solmetec.appclient.data.IdsGoods
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.data.MeData
import com.solmetec.appclient.data.NewAddData
import com.solmetec.appclient.data.OrderInfoTopData
import com.solmetec.appclient.data.OrderStatus
import com.solmetec.appclient.data.ThemeEventImgData
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.event.EventActivity
import com.solmetec.appclient.famacti.FamousActivity
import com.solmetec.appclient.famacti.bean.FamousActBrandData
import com.solmetec.appclient.feedback.FeedbackActivity
import com.solmetec.appclient.integral.IntegralActivity
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.newfunction.CustomRankActivity
import com.solmetec.appclient.order.bean.OrderStateBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.orderinfo.bean.OrderInfoTopBean
import com.solmetec.appclient.seckill.SecKillHomeActivity
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.trade.CheerTradeActivity
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.winetaster.WineTasterActivity
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.shareutil.ShareConfig
import com.solmetec.applib.shareutil.ShareManager
import com.solmetec.applib.shareutil.ShareUtil
import com.solmetec.applib.shareutil.share.ShareListener
import com.solmetec.applib.tag.Tag
import com.solmetec.applib.until.TimeUntil
import com.solmetec.applib.until.ToolUntil

import java.io.Serializable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import pub.devrel.easypermissions.EasyPermissions

/**
 * Kotlin object, so every helper is reached as AppUntil.xxx on one shared instance; it has no
 * fields of its own, which lets the functions be called from any thread or screen without setup
 * beyond the application and Apps.context being ready.
 */
object AppUntil {

    /**
     *
     * 分享图片
     * @param context
     * @param media_type 1 微信好友  2 朋友圈 3 QQ好友  4 QQ空间
     * @param urlOrPath
     * @param listener
     */
    fun toShare(context: Context, media_type: Int, urlOrPath: String, listener: CallBackListener) {
        // The share manager is initialised with the QQ and WeChat ids on every call, so ShareUtil
        // is configured before the share below runs even if no earlier share happened in this
        // process.
        var shareConfig:ShareConfig = ShareConfig.instance().qqId("YOUR_QQ_APP_ID").wxId(ConstanceParent.WX_APPID)
        ShareManager.init(shareConfig)
        // Adapts the ShareUtil callbacks to CallBackListener; every outcome reports first argument
        // 5, and the second argument tells success, failure or cancel, so callers can share one
        // handler with other callback sources.
        var shareListener = object : ShareListener() {
            override fun shareSuccess() {
                // Reported as ToShareListener does: 5, then 1 success, 2 failure, 3 cancel.
                listener?.callBack(5L, 1L, "分享成功", null)
            }

            override fun shareFailure(e: Exception) {
                listener?.callBack(5L, 2L, "分享失败", null)
            }

            override fun shareCancel() {
                listener?.callBack(5L, 3L, "分享取消", null)
            }

        }

        // The dialog codes from getShareItemList (1 to 4) are translated to ShareUtil platform
        // codes 3, 4, 1 and 2 in that order; any other media_type matches no branch, nothing is
        // shared and the listener is never called.
        when (media_type){
            1 -> ShareUtil.shareImage(context, 3, urlOrPath, shareListener)//朋友
            2 -> ShareUtil.shareImage(context, 4, urlOrPath, shareListener)
            3 -> ShareUtil.shareImage(context, 1, urlOrPath, shareListener)//QQ
            4 -> ShareUtil.shareImage(context, 2, urlOrPath, shareListener)
        }

    }

    /**
     *
     * 分享链接
     * @param context
     * @param media_type 1 微信好友  2 朋友圈 3 QQ好友  4 QQ空间
     * @param shareData
     * @param listener
     */
    fun toShare(context: Context, media_type: Int, shareData: Map<String, String>, listener: CallBackListener) {
        // Initialised again here for the same reason as the image share, so either overload can be
        // the first share in the process.
        var shareConfig:ShareConfig = ShareConfig.instance().qqId("YOUR_QQ_APP_ID").wxId(ConstanceParent.WX_APPID)
        ShareManager.init(shareConfig)
        // Prefixing with "" turns a missing map key into the text "null" instead of failing, so an
        // absent title, summary, url or thumb is still passed to ShareUtil as a four-letter
        // string.
        var title = "" + shareData!!.get("title");
        var summary = "" + shareData!!.get("summary");
        var targetUrl = "" + shareData!!.get("targetUrl");
        var thumb = "" + shareData!!.get("thumb");
        Log.i("json", "title"+title+"summary"+summary+"targetUrl"+targetUrl+"thumb"+thumb)
        var shareListener = object : ShareListener() {
            override fun shareSuccess() {
                listener?.callBack(5L, 1L, "分享成功", null)
            }

            override fun shareFailure(e: Exception) {
                listener?.callBack(5L, 2L, "分享失败", null)
            }

            override fun shareCancel() {
                listener?.callBack(5L, 3L, "分享取消", null)
            }

        }

        // Same 1→3, 2→4, 3→1, 4→2 translation as the image overload, but shareMedia sends a title,
        // summary, link and thumbnail card instead of a picture.
        when (media_type){
            1 -> ShareUtil.shareMedia(context, 3, title, summary, targetUrl, thumb, shareListener)//朋友
            2 -> ShareUtil.shareMedia(context, 4, title, summary, targetUrl, thumb, shareListener)
            3 -> ShareUtil.shareMedia(context, 1, title, summary, targetUrl, thumb, shareListener)//QQ
            4 -> ShareUtil.shareMedia(context, 2, title, summary, targetUrl, thumb, shareListener)
        }

    }



    /**
     * 分享小程序
     * @param media_type 1 微信好友  2 朋友圈 3 QQ好友  4 QQ空间
     * @param shareData
     * @param listener
     */
    fun toShareMini(context: Context, media_type: Int, shareData: Map<String, String>?, listener: SharesListener?, isDetail: Boolean) {
        // A null map is answered with a toast instead of a share, and the listener is not called
        // in that case.
        if (shareData != null) {
            var shareConfig: ShareConfig = ShareConfig.instance().qqId("YOUR_QQ_APP_ID").wxId(ConstanceParent.WX_APPID)
            ShareManager.init(shareConfig)
            // Reports through SharesListener.shareBack with first argument 3 and second argument
            // 1, 2 or 3 for success, failure and cancel; the failure message is empty, unlike the
            // other two.
            var shareListener = object : ShareListener() {
                override fun shareSuccess() {
                    if (listener != null) {
                        listener?.shareBack(3, 1, "分享成功")
                    }
                }

                override fun shareFailure(e: Exception) {
                    if (listener != null) {
                        listener?.shareBack(3, 2, "")
                    }
                }

                override fun shareCancel() {
                    if (listener != null) {
                        listener?.shareBack(3, 3, "取消分享")
                    }
                }

            }

            var title = "" + shareData!!.get("title");
            var summary = "" + shareData!!.get("summary");
            var shopId = "" + shareData!!.get("shopId");
            var sellerCode = "" + shareData!!.get("sellerCode");

            // The goods id stays empty for non-detail shares, so ShareUitls.getPath receives ""
            // and the isDetail flag together and can build a shop-level path.
            var goodsId = "";
            if (isDetail) {
                goodsId = "" + shareData!!.get("goodsId");
            }

            var thumb = "" + shareData!!.get("thumb");

            // Only choices 1 and 2 use this built path; choices 3 and 4 ignore it and send the raw
            // "targetUrl" entry from shareData instead.
            var targetUrl = ShareUitls.getPath(shopId, sellerCode, goodsId, isDetail);

            // Choice 1 sends a mini-program card (ShareUtil code 5) and choices 2 to 4 fall back
            // to ordinary link cards; for 3 and 4, a missing "targetUrl" key becomes the text
            // "null" through toString on a null value.
            when (media_type) {
                1 -> ShareUtil.shareMini(context, 5, "YOUR_MINI_PROGRAM_ID", title, summary, targetUrl, thumb, shareListener)//朋友
                2 -> ShareUtil.shareMedia(context, 4, title, summary, targetUrl, thumb, shareListener)
                3 -> ShareUtil.shareMedia(context, 1, title, summary, shareData!!.get("targetUrl").toString(), thumb, shareListener)//QQ
                4 -> ShareUtil.shareMedia(context, 2, title, summary, shareData!!.get("targetUrl").toString(), thumb, shareListener)
            }
        } else {
            toast(context, "没有数据哦!");
        }

    }

    /**
     * 根据支付方式标识获取支付列表
     * @param listStr
     * @return
     */
    fun getPayList(listStr: List<String>): List<Map<String, Any>> {
        // Turns the server's payment identifiers into display maps in the same order as the input:
        // "wechatpay_v2" and "wechatpay_v3" both give type 1 and differ only in payTypeV, and
        // "alipay" gives type 2 with payTypeV "z2".
        var listPayWay = ArrayList<Map<String, Any>>()
        for (str in listStr) {
            var mapPayWay = HashMap<String, Any>()
            // An identifier that matches no branch still adds an empty map, so the output always
            // has exactly one entry per input string.
            when (str) {
                "wechatpay_v2" -> {
                    mapPayWay.put("type", 1)
                    mapPayWay.put("payTypeV", "v2")
                    mapPayWay.put("name", "微信支付")
                }
                "wechatpay_v3" -> {
                    mapPayWay.put("type", 1)
                    mapPayWay.put("payTypeV", "v3")
                    mapPayWay.put("name", "微信支付")
                }
                "alipay" -> {
                    mapPayWay.put("type", 2)
                    mapPayWay.put("name", "支付宝支付")
                    mapPayWay.put("payTypeV", "z2")
                }
            }
            listPayWay.add(mapPayWay)
        }
        return listPayWay

    }


    /**
     * 判断输入时间了是不是 今天 格式 yyyy-MM-dd
     * @param date
     * @return
     */
    fun isNow(date: String):Boolean{
        //获取当前时间
        val now = Date()
        //格式化为相应的格式
        val sf = SimpleDateFormat("yyyy-MM-dd")
        // Today's date is formatted in the device's default time zone, and only the first ten
        // characters of date are compared with it, so date must start with yyyy-MM-dd and be at
        // least ten characters long or substring throws.
        var nowDay = sf.format(now)
        //输入的日期
        var day = date.substring(0,10)
        if (day == nowDay){
            return  true
        }else{
            return false
        }

    }

    /**
     * 判断输入时间了是不是 今年 格式 yyyy
     * @param date
     * @return
     */
    fun isNowYear(date: String):Boolean{
        //获取当前时间
        val now = Date()
        //格式化为相应的格式
        val sf = SimpleDateFormat("yyyy")
        // Compares just the first four characters of date with the current year, so "yyyy-..."
        // strings of any later format work, but a string shorter than four characters throws.
        var nowYear = sf.format(now)
        //输入的日期
        var day = date.substring(0,4)
        if (day == nowYear){
            return  true
        }else{
            return false
        }

    }

    /**
     * 计算百分比
     *
     * @param big 分母
     * @param little 分子
     * @return
     */
    fun getPercentage(big: Double, little: Double): String {
        // The ratio is rounded to two decimals before multiplying by 100, so big = 3 and little =
        // 1 gives 0.3333 → "0.33" → 33.0 → "33.00%"; big = 0 gives "Infinity%" or, when little is
        // also 0, "NaN%", which the fixed symbols in formatToCeiling let Double.valueOf read back.
        var v1 = little / big
        val b = java.lang.Double.valueOf(formatToCeiling(v1)) * 100;

        return formatToCeiling(b) + "%"

    }

    /**
     * 保留2位小数
     *
     * @param floatNo 小数
     * @return
     */
    fun formatToCeiling(floatNo: Double): String {
        // DecimalFormat rounds HALF_EVEN by default, not toward ceiling, so 0.125 gives "0.12".
        // "##0.00" always keeps two decimals and one integer digit, so 0.5 gives "0.50". Fixed
        // symbols keep "." as the decimal separator so the text can be parsed back with
        // Double.valueOf.
        val symbols = DecimalFormatSymbols(Locale.US)
        symbols.setNaN("NaN")
        symbols.setInfinity("Infinity")
        val format2 = DecimalFormat("##0.00", symbols)
        // The number is formatted, parsed back, and formatted again, so the returned text is the
        // two-decimal rendering of the already rounded value; the pattern has no grouping
        // separator, so 1234.5 gives "1234.50" with no comma for Double.valueOf to reject.
        val fd = java.lang.Double.valueOf(format2.format(floatNo))
        var temp = format2.format(fd).toString()
        return temp

    }

    /**
     * 获取ViewModel
     */
    fun <T : ViewModel> obtainViewModel(fragment: Fragment, claz: Class<T>): T {
        // ViewModelProviders returns the instance already stored for this fragment and class, or
        // creates one, so repeated calls from the same fragment share one ViewModel that lives as
        // long as the fragment's scope.
        val viewModel = ViewModelProviders.of(fragment).get(claz)
        return viewModel
    }

    /**
     * Activity-scoped variant: all fragments of the same activity asking for the same class
     * receive the same instance.
     */
    fun <T : ViewModel> obtainViewModel(activity: FragmentActivity, claz: Class<T>): T {
        val viewModel = ViewModelProviders.of(activity).get(claz)
        return viewModel
    }

    /**
     * 地理逆反编码
     */
    interface PositionListener {
        /**
         * Receives the reverse-geocoded address from getPosiInfo; it is only invoked on a
         * successful search, so callers get no call at all on failure.
         */
        fun posi(address: RegeocodeAddress?)
    }

    /**
     * Starts an asynchronous AMap reverse-geocode for one point; the result arrives later on the
     * search listener, not as a return value, and a new GeocodeSearch is created for each request.
     */
    fun getPosiInfo(context: Context, pisiLng: LatLng, lisener: PositionListener) {
        val geocodeSearch = GeocodeSearch(context)
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {

            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
                // Any result code other than AMAP success is dropped silently; on success the
                // result is unwrapped with !!, so a null result with a success code throws.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    lisener.posi(regeocodeResult!!.regeocodeAddress)
                }
            }

            override fun onGeocodeSearched(poiItem: GeocodeResult, i: Int) {}
        })
        val latLonPoint = LatLonPoint(pisiLng.latitude, pisiLng.longitude)
        // Searches within 1000 metres of the point, and the "autonavi" type tells AMap the
        // coordinates are already in its own coordinate system, so no conversion is applied.
        val regeocodeQuery = RegeocodeQuery(latLonPoint, 1000f, "autonavi")

        geocodeSearch.getFromLocationAsyn(regeocodeQuery)
    }

    /**
     * StriIsNull 判空
     */
    fun isStrNull(str: String?): Boolean {
        // Treats null, "" and the literal text "null" as empty; the equals call passes ignoreCase
        // = false, so "NULL" or "Null" count as real values.
        if (null == str || TextUtils.isEmpty(str) || str.equals("null", false)) {
            return true;
        }
        return false;
    }

    /**
     * 设备
     */
    fun divice(): String {
        // Reads the stored device id under key "divice"; on first use it generates one with
        // ToolUntil.getId and stores it, so later calls return the same id until preferences are
        // cleared.
        var divice = AppAppliction.appliction.preShare.getString("divice", "")
        if (TextUtils.isEmpty(divice)) {
            divice = ToolUntil.getId()
            AppAppliction.appliction.preShare.putString("divice", divice)
        }

        return divice
    }

    /**
     * 判断是否以登录
     */
    fun isLogin(): Boolean {
        // Logged in only when the stored "islogin" value is exactly "1"; a missing key gives ""
        // and therefore false.
        var login = AppAppliction.appliction.preShare.getString("islogin", "")
        return login == "1"
    }

    /**

     * 是否是wi-fi
     */
    fun isNetOk(): Boolean {
        // True only when ToolUntil reports the network type name as exactly "wifi"; every other
        // name, including mobile data, returns false.
        var net = ToolUntil.getNetworkTypeName(AppAppliction.appliction)
        if (net == "wifi") {
            return true
        }

        return false
    }

    /**
     * Builds a fresh Toast on each call with the custom R.layout.toast view centred on screen; the
     * message goes into toast_tv, so that id must exist in the layout.
     */
    fun toast(context: Context, mess: String) {
        val toast = Toast(context)
        val layout = View.inflate(context, R.layout.toast, null)// 获取自定义布局
        var toast_tv = layout.findViewById<TextView>(R.id.toast_tv)
        val lp = toast_tv.getLayoutParams()
        toast_tv.setLayoutParams(lp)
        toast_tv.text = mess
        toast.view = layout// 设置布局
        val height = context.resources.getDimensionPixelSize(R.dimen.dimen_150px)
        toast.setGravity(Gravity.CENTER, 0, 0)// 设置显示在屏幕中央
        toast.duration = Toast.LENGTH_SHORT// 设置显示长度
        toast.show()
    }

    /**
     * 添加提醒toast
     */
    fun addRemindToast(context: Context){
        // Shows the fixed seckill "reminder added" layout as a short centred toast; the layout
        // carries its own text, so nothing is passed in.
        val toast = Toast(context)
        val layout = View.inflate(context, R.layout.dialog_seckill_add_remind, null)// 获取自定义布局
        toast.view = layout// 设置布局
        toast.setGravity(Gravity.CENTER, 0, 0)// 设置显示在屏幕中央
        toast.duration = Toast.LENGTH_SHORT// 设置显示长度
        toast.show()
    }

    /**
     * 取消提醒toast
     */
    fun cancelRemindToast(context: Context){
        // Counterpart of addRemindToast that shows the "reminder cancelled" layout in the same
        // way.
        val toast = Toast(context)
        val layout = View.inflate(context, R.layout.layout_seckill_cancel_remind, null)// 获取自定义布局
        toast.view = layout// 设置布局
        toast.setGravity(Gravity.CENTER, 0, 0)// 设置显示在屏幕中央
        toast.duration = Toast.LENGTH_SHORT// 设置显示长度
        toast.show()
    }
    /**
     * Joins the value under key from every map with "、", skipping null maps; for [{name=a},
     * {name=b}] and key "name" the result is "a、b".
     */
    fun getStr(list: List<Map<String,Any?>>,key: String):String{
        var str:String = ""
        for(info:Map<String,Any?> in list){
            if(null != info){
                // A map without the key, or with a null value, still contributes the text "null"
                // because the value is concatenated into the string.
                str = str+info[key]+"、"
            }
        }
        // Every element added one separator character, so removing the last character strips the
        // trailing "、"; an empty or all-null list returns "".
        if(str.length > 0){
            str = str.substring(0,str.length-1)
        }
        return str
    }
    /**
     * Comma-joins the non-null strings, so ["1", null, "3"] becomes "1,3"; an empty list gives "".
     */
    fun getStrs(list: List<String?>):String{
        var str:String = ""
        for(info:String? in list){
            if(null != info){
                str = str+info+","
            }
        }
        if(str.length > 0){
            str = str.substring(0,str.length-1)
        }
        return str
    }

    /**
     * 返回从今天开始的若干天日期
     */
    fun aWeekTime(intervals: Int):ArrayList<Map<String, String>>{
        // Returns one entry per day starting with today (offset 0), so intervals = 7 gives today
        // plus the next six days; zero or a negative count gives an empty list.
        var fetureDaysList = ArrayList<Map<String, String> >()
        for (i in 0 until intervals) {
            fetureDaysList.add(getFetureDate(i))
        }
        return fetureDaysList
    }

    /**
     * 时间转换
     */
    fun getFetureDate(past:Int):Map<String ,String>{
        var calendar = Calendar.getInstance()
        // Calendar is lenient by default, so a day-of-year past the year's end rolls into the next
        // year instead of failing.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past)

        var today = calendar.getTime()
        var formatBuilder = SimpleDateFormat("yyyy年MM月dd日")
        var result = formatBuilder.format(today)
        // The pattern begins with a four-digit year and "年", so dropping five characters leaves
        // just the "MM月dd日" part for display.
        var names = result.substring(5)
        var name = names;
        // Offsets 0 and 1 get the labels "今天" and "明天"; other days keep the month-and-day text,
        // which is also always available under "names".
        if(past == 0) {
            name = "今天"
        }else if(past == 1){
            name = "明天"
        }
        var hashMap: HashMap<String,String>  = HashMap()
        // "time" and "result" hold the same full date string, and "week" holds the weekday label
        // from getWeekOfDate.
        hashMap.put("time", result)
        hashMap.put("name", name)
        hashMap.put("names", names)
        hashMap.put("result", result)
        hashMap!!.put("week", getWeekOfDate(today)!!)
        return hashMap
    }

    fun getWeekOfDate(dt: Date): String {
        var weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        var cal = Calendar.getInstance()
        cal.setTime(dt)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array starting at "周日"; the check below keeps the index from going negative.
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0)
            w = 0
        return weekDays[w]
    }

    /**
     * 获取分享列表
     */
    fun getShareItemList(): List<ShareDialog.ShareItem> {
        // The trailing codes 1 to 4 are the media_type values that toShare and toShareMini expect,
        // so the dialog's choice can be passed straight through.
        var list = ArrayList<ShareDialog.ShareItem>()
        list.add(ShareDialog.ShareItem("微信好友", R.mipmap.share_weixin, 1))
        list.add(ShareDialog.ShareItem("朋友圈", R.mipmap.share_weixin_friend, 2))
        list.add(ShareDialog.ShareItem("QQ好友", R.mipmap.share_qq, 3))
        list.add(ShareDialog.ShareItem("QQ空间", R.mipmap.share_qq_zong, 4))

        return list
    }

    /**
     * 我的列表
     */
      fun getMeList(isShowBindCode:Boolean):List<MeData>{
        // Entries are added in display order with indexes 0 to 6; the entries with a null activity
        // class have no screen to open from this list.
        var meList = ArrayList<MeData>()
          meList.add(MeData("我的地址",R.mipmap.me_address,AddressManagerActivity::class.java,true,0))
          meList.add(MeData("邀请有奖",R.mipmap.me_jiang,null,false,1))
          meList.add(MeData("合作加盟",R.mipmap.me_hezuo,null,false,2))
          meList.add(MeData("常见问题",R.mipmap.me_answer,WebActivity::class.java,false,3))
          meList.add(MeData("意见反馈",R.mipmap.me_feedback,FeedbackActivity::class.java,true,4))
          meList.add(MeData("在线客服",R.mipmap.me_kefu,null,false,5))
          meList.add(MeData("我的活动",R.mipmap.me_event,EventActivity::class.java,true,6))
        // The bind-code entry, index 7, is appended last and only when the caller allows it, so
        // the list has seven or eight items.
        if(isShowBindCode){
            meList.add(MeData("商品绑码",R.mipmap.mine_scan,CommodityBindCodeFirstStepActivity::class.java,true,7))
        }

        return meList
    }

    fun getPersionCall(context:Context,number:String?){
        //检查拨号权限
        val call_permisson: String = Manifest.permission.CALL_PHONE
        // The CALL_PHONE permission is only checked here, never requested; without it the user
        // just sees a toast asking them to grant it in settings.
        val hasCallPermission = EasyPermissions.hasPermissions(context, call_permisson)
        if (!hasCallPermission){
            AppUntil.toast(context,"无法调起拨打，请到设置中授权")
        } else{
            // The application context is passed on, which is why callPhone has to add
            // FLAG_ACTIVITY_NEW_TASK.
            callPhone(context.getApplicationContext(),number)
        }
    }

    /** 拨打电话  */
    fun callPhone(context: Context, number: String?) {
        if(isStrNull(number)){
            toast(context,"号码不能为空")
        }else{
            val intent = Intent()
            intent.action = Intent.ACTION_CALL
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws; ACTION_CALL dials immediately instead of opening the dialer.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val data = Uri.parse("tel:$number")
            intent.data = data
            context.startActivity(intent)
        }
    }

    /**
     * 返回倒计时剩余时间
     * @param time
     * @return
     */
    fun getTimeStr(time:Long):String{
        // 毫秒ms
        var diffMilliSeconds:Long = time;
        // Splits a millisecond countdown into parts; 90061000 ms is 1 day, 1 hour, 1 minute and 1
        // second, so the text is "1天1时1分1秒", and the largest non-zero unit decides where the text
        // starts.
        val diffSeconds:Long = diffMilliSeconds / 1000 % 60;
        val diffMinutes:Long = diffMilliSeconds / (60 * 1000) % 60
        val diffHours:Long = diffMilliSeconds / (60 * 60 * 1000) % 24
        val diffDays:Long = diffMilliSeconds / (24 * 60 * 60 * 1000)

        var str = ""
        when{
            diffDays > 0 -> str  = diffDays.toString() + "天"+diffHours +"时"+diffMinutes +"分"+diffSeconds +"秒"
            diffHours > 0 -> str  = diffHours.toString() + "时"+diffMinutes +"分"+diffSeconds +"秒"
            diffMinutes > 0 -> str  = diffMinutes.toString() + "分"+diffSeconds +"秒"
            else -> {
                // A negative time makes every part negative, so it falls through to here and the
                // seconds are clamped to show "0秒".
                val sen = if(diffSeconds < 0)0 else diffSeconds
                str  = sen.toString() + "秒"
            }
        }
        return str
    }

    /**
     * 获取商品图片
     */
    fun getPath(paths:Any?):String{
        if(paths == null){
            return ""
        }
        var path: String = ""
        // paths must be a list of maps, or the cast throws ClassCastException; null was already
        // answered with "".
        var photos = paths!! as MutableList<Map<String, Any>>
        for (item in photos) {
            // The first photo whose photoState prints exactly as "1" wins; a numeric value that
            // prints as "1.0" does not match, and with no match the result is "".
            if (item.get("photoState").toString() == "1") {
                path = (item.get("goodsPhoto").toString())
                return path
            }
        }
        return path
    }

    /**
     * 获取商品id列表 Str
     */
    fun getGoodsIds(data:List<OpenCardItem>):String{
        var str:String = ""
        for(info:OpenCardItem in data){
            if(null != info){
                // sellerGood is unwrapped with !!, so an item without it throws; ids are
                // comma-joined like getStrs.
                str = str+info.sellerGood!!.goodsId+","
            }
        }
        if(str.length > 0){
            str = str.substring(0,str.length-1)
        }
        return str
    }

    /**
     * 获取支付方式
     */
    fun getPayList():List<Map<String,Any>>{
        // Fixed two-entry version of the payment list with types 1 and 2 and no payTypeV key.
        var list = ArrayList<Map<String,Any>>()
        var map1 = HashMap<String,Any>()
        map1.put("type",1)
        map1.put("name","微信支付")
        var map2 = HashMap<String,Any>()
        map2.put("type",2)
        map2.put("name","支付宝支付")
        list.add(map1)
        list.add(map2)
        return list
    }

    /**
     * 获取商品ids 和数量列表
     */
    fun getGoodsIdsNum(data:ArrayList<CommitGoodsData>):String{
        var str:String = ""
        for(info:CommitGoodsData in data){
            if(null != info){
                // Each goods item becomes "id-count", joined by commas, so ids 12 and 15 with
                // counts 2 and 1 give "12-2,15-1".
                str = str+info?.goodsId+"-"+info?.goodsNum+","
            }
        }
        if(str.length > 0){
            str = str.substring(0,str.length-1)
        }
        return str
    }

    /**
     * 获取商品型id价
     */
    fun getGoodsPrice(id:String,idsPrice:ArrayList<IdsGoods>,olderPrice:String):String{
        // The first IdsGoods whose id equals id supplies the price; if none matches, olderPrice is
        // used, and either way the text is passed through PriceUntil.douToStr.
        var backPrice = olderPrice
        for(ids in idsPrice){
            if(id == ids.id){
                backPrice = ""+ids.price
                break
            }
        }
        var pStr = PriceUntil.douToStr(""+backPrice)
        return pStr
    }

    /**
     * 获取商品信息
     */
    fun getCardjsonGoods(shopId:String,adCode:String,goodsList:List<OpenCardItem>?,allGoodsLong:Long):String{
        var list = ArrayList<HashMap<String,Any?>>();
        var map:HashMap<String,Any?>
        // goodsList is unwrapped with !!, so a null list throws instead of producing an empty
        // order.
        for (goodItem in goodsList!!) {
            var price:Double;
            // useRule equal to 0 bills goodsPrice; a null or any other useRule bills orPrice,
            // while every other field is built the same way in both branches.
            if(goodItem.useRule != null && goodItem.useRule == 0){
                map = HashMap<String,Any?>()
                price = goodItem.goodsPrice;
                var goodsId = goodItem.sellerGood!!.goodsId;
                var activityCode:String? = goodItem.activityCode;
                map.put("goodsId",goodsId)
                var subBrandId = ""+goodItem.sellerGood!!.brandId
                // A null brandId concatenated into a string becomes "null", which is turned back
                // into a real null here.
                if("null" == subBrandId){
                    map.put("subBrandId",null)
                }else{
                    map.put("subBrandId",subBrandId)
                }



                // The activity code is sent only when it is non-empty and activityType is null or
                // not 0; in every other case the key is set to null.
                if(!TextUtils.isEmpty(activityCode)){
                    //活动类型为0时不传活动编码
                    if(goodItem.activityType == null || goodItem.activityType != 0){
                        map.put("activityCode",activityCode)
                    }else{
                        map.put("activityCode",null)
                    }
                }else{
                    map.put("activityCode",null)
                }
                // toLong truncates toward zero, so a price of 1999.9 is sent as 1999.
                var payPrice = price.toLong()
                map.put("payPrice",payPrice)
                list.add(map)
            }else{
                map = HashMap<String,Any?>()
                price = goodItem.orPrice
                var goodsId = goodItem.sellerGood!!.goodsId;
                var activityCode:String? = goodItem.activityCode;
                map.put("goodsId",goodsId)
                var subBrandId = ""+goodItem.sellerGood!!.brandId
                if("null" == subBrandId){
                    map.put("subBrandId",null)
                }else{
                    map.put("subBrandId",subBrandId)
                }
                if(!TextUtils.isEmpty(activityCode)){
                    //活动类型为0时不传活动编码
                    if(goodItem.activityType == null || goodItem.activityType != 0){
                        map.put("activityCode",activityCode)
                    }else{
                        map.put("activityCode",null)
                    }
                }else{
                    map.put("activityCode",null)
                }
                var payPrice = price.toLong()
                map.put("payPrice",payPrice)
                list.add(map)
            }
        }
        var maps = HashMap<String,Any?>()
        maps.put("shopId",shopId)
        maps.put("areaCode",adCode)
        maps.put("payAllPrice",allGoodsLong)
        maps.put("order4Coupons",list)
        // With fastjson's default settings, map entries whose value is null are left out of the
        // JSON, so a null subBrandId or activityCode appears as a missing key rather than null.
        var js = JSON.toJSONString(maps)
        return js
    }

    /**
     * 通过订单类型获取订单状态详情列表
     */
    fun getOderStatusListByType(orderType:Int):ArrayList<OrderStatus>{

        // General, NOG and B2C orders share one table; an order type not listed here gets an empty
        // list, and getOderStatus then falls back to its error entry.
        when (orderType) {
            OrderTypes.GEN.code, OrderTypes.NOG.code , OrderTypes.B2C.code-> {
                return getOderStatusList()
            }
            OrderTypes.BAN.code -> {
                return getBarOrderStatusList()
            }
            OrderTypes.SEC.code -> {
                return getSecOrderStatusList()
            }
            OrderTypes.GRY.code -> {
                return getGryOrderStatusList()
            }
            OrderTypes.PLAT.code -> {
                return getPlatOrderStatusList()
            }
            else ->{
                return ArrayList<OrderStatus>()
            }
        }

    }

    private fun getPlatOrderStatusList():ArrayList<OrderStatus>{
        var statusList = ArrayList<OrderStatus>()
        // Each entry pairs a status label, a button label, a button visibility flag as text, the
        // main-state codes it covers, a boolean and an array fixed at 14 for every row in this
        // table.
        statusList.add(OrderStatus("待支付", "去支付", "true", intArrayOf(100), false,intArrayOf(14)))
        statusList.add(OrderStatus("支付确认中", "支付确认中", "false", intArrayOf(300), false,intArrayOf(14)))
        statusList.add(OrderStatus("待接单", "申请退款", "true", intArrayOf(400), false,intArrayOf(14)))
        statusList.add(OrderStatus("已完成", "评价", "true", intArrayOf(600), true,intArrayOf(14)))
        statusList.add(OrderStatus("已完成", "查看评价", "true", intArrayOf(600), true,intArrayOf(14)))
        // Codes 699 and 700 both map to "退款申请中" in this table, while the general table splits them
        // by its last array.
        statusList.add(OrderStatus("退款申请中", "取消申请", "true", intArrayOf(699,700), false,intArrayOf(14)))
        statusList.add(OrderStatus("退款中", "删除订单", "false", intArrayOf(410,420,720,730,740,430), false,intArrayOf(14)))
        statusList.add(OrderStatus("退款成功", "删除订单", "false", intArrayOf(440,750), true,intArrayOf(14)))
        statusList.add(OrderStatus("订单关闭", "删除订单", "false", intArrayOf(200), true,intArrayOf(14)))
        statusList.add(OrderStatus("待发货", "申请退款", "true", intArrayOf(499), false,intArrayOf(14)))
        statusList.add(OrderStatus("待收货", "确认收货", "false", intArrayOf(500), false,intArrayOf(14)))
        return statusList
    }


    private fun getGryOrderStatusList():ArrayList<OrderStatus>{
        var statusList = ArrayList<OrderStatus>()
        statusList.add(OrderStatus("待支付", "去支付", "true", intArrayOf(100), false,intArrayOf(13)))
        statusList.add(OrderStatus("支付确认中", "支付确认中", "false", intArrayOf(300), false,intArrayOf(13)))
        statusList.add(OrderStatus("待邀请", "邀请好友", "false", intArrayOf(480), false,intArrayOf(13)))
        statusList.add(OrderStatus("待发货", "提醒发货", "false", intArrayOf(499), false,intArrayOf(13)))
        statusList.add(OrderStatus("待收货", "确认收货", "false", intArrayOf(500), false,intArrayOf(13)))
        statusList.add(OrderStatus("已完成", "评价", "true", intArrayOf(600), true,intArrayOf(13)))
        statusList.add(OrderStatus("已完成", "查看评价", "true", intArrayOf(600), true,intArrayOf(13)))
        // Every refund or failure code ends up in the single "拼团失败" entry for this order kind.
        statusList.add(OrderStatus("拼团失败", "删除订单", "false", intArrayOf(410,720,420,730,440,750,740,430,700), false,intArrayOf(13)))
        statusList.add(OrderStatus("订单关闭", "删除订单", "false", intArrayOf(200), true,intArrayOf(13)))
        return statusList
    }

    /**
     * 秒杀订单状态
     */
    fun getSecOrderStatusList():ArrayList<OrderStatus>{
        var statusList = ArrayList<OrderStatus>()
        statusList.add(OrderStatus("待支付", "去支付", "true", intArrayOf(100), false,intArrayOf(12)))
        statusList.add(OrderStatus("支付确认中", "支付确认中", "false", intArrayOf(300), false,intArrayOf(12)))
        statusList.add(OrderStatus("待发货", "提醒发货", "false", intArrayOf(499), false,intArrayOf(12)))
        statusList.add(OrderStatus("待收货", "确认收货", "false", intArrayOf(500), false,intArrayOf(12)))
        statusList.add(OrderStatus("已完成", "评价", "true", intArrayOf(600), true,intArrayOf(12)))
        statusList.add(OrderStatus("已完成", "查看评价", "true", intArrayOf(600), true,intArrayOf(12)))
        statusList.add(OrderStatus("订单关闭", "删除订单", "false", intArrayOf(200), true,intArrayOf(12)))
        return statusList
    }
    /**
     * 保税订单 电子仓订单
     */
    fun getBarOrderStatusList():ArrayList<OrderStatus>{
        var statusList = ArrayList<OrderStatus>()
        // This table has no pending-payment or refund rows, so those states fall through to
        // getOderStatus's error entry.
        statusList.add(OrderStatus("待发货", "提醒发货", "false", intArrayOf(499), false,intArrayOf(11)))
        statusList.add(OrderStatus("待收货", "确认收货", "false", intArrayOf(500), false,intArrayOf(11)))

        statusList.add(OrderStatus("已完成", "评价", "true", intArrayOf(600), true,intArrayOf(11)))
        statusList.add(OrderStatus("已完成", "查看评价", "true", intArrayOf(600), true,intArrayOf(11)))
        statusList.add(OrderStatus("订单关闭", "删除订单", "false", intArrayOf(200), true,intArrayOf(11)))
        return statusList
    }

    fun getOderStatusList():ArrayList<OrderStatus>{
        var statusList = ArrayList<OrderStatus>()
        // The last array differs between rows (1, 2 and 10), and the same state code can appear in
        // several rows with different arrays.
        statusList.add(OrderStatus("待支付", "去支付", "true", intArrayOf(100), false,intArrayOf(1,2,10)))
        statusList.add(OrderStatus("支付确认中", "支付确认中", "false", intArrayOf(300), false,intArrayOf(1,2,10)))
        statusList.add(OrderStatus("待接单", "申请退款", "true", intArrayOf(400), false,intArrayOf(1,2,10)))
        statusList.add(OrderStatus("已完成", "评价", "true", intArrayOf(600), true,intArrayOf(1,2,10)))
        statusList.add(OrderStatus("已完成", "查看评价", "true", intArrayOf(600), true,intArrayOf(1,2,10)))
        statusList.add(OrderStatus("退款申请中", "取消申请", "true", intArrayOf(700), false,intArrayOf(1,2,10)))
        statusList.add(OrderStatus("退款中", "删除订单", "false", intArrayOf(410,420,720,730), false,intArrayOf(1,2,10)))
        statusList.add(OrderStatus("退款成功", "删除订单", "false", intArrayOf(440,750), true,intArrayOf(1,2,10)))
        // Codes 740 and 430 appear twice with different labels, so which entry getOderStatus
        // returns depends on what isContained checks for the order type and on row order.
        statusList.add(OrderStatus("退款失败", "联系客服", "true", intArrayOf(740,430), false,intArrayOf(1,2)))
        statusList.add(OrderStatus("退款中", "删除订单", "false", intArrayOf(740,430), false,intArrayOf(10)))
        statusList.add(OrderStatus("订单关闭", "删除订单", "false", intArrayOf(200), true,intArrayOf(1,2,10)))
        statusList.add(OrderStatus("待发货", "删除订单", "false", intArrayOf(499), false,intArrayOf(1,2)))
        statusList.add(OrderStatus("待发货", "申请退款", "true", intArrayOf(499), false,intArrayOf(10)))
        statusList.add(OrderStatus("待完成", "申请退款", "true", intArrayOf(500), false,intArrayOf(1,2)))
        statusList.add(OrderStatus("待收货", "确认收货", "false", intArrayOf(500), false,intArrayOf(10)))
        statusList.add(OrderStatus("退款申请中", "取消申请", "true", intArrayOf(699), false,intArrayOf(10)))
        return statusList
    }

    /**
     * 获取订单状态详情
     * @param status 订单状态
     * @param orderStatus 状态详情列
     */
    fun getOderStatus(status:Int,orderType:Int,isComment: Int,orderStatus:ArrayList<OrderStatus>):OrderStatus{
        // Returns the first entry, in list order, whose isContained accepts the status and order
        // type; since two 600 entries exist, the first one is picked and its button text rewritten
        // below.
        for(item in orderStatus){
            if(item.isContained(status,orderType)){
                // For finished orders the comment state decides the button: 1 or 3 shows "查看评价", 0
                // shows "评价", and any other value hides it. This mutates the entry inside the
                // caller's list, so a reused list keeps the change.
                if(status == 600){
                    item.isShow = "true"
                    if(isComment == 1 || isComment == 3){
                        item.bnt_text = "查看评价"
                        item.isShow = "true"
                    }else if(isComment == 0){
                        item.bnt_text = "评价"
                        item.isShow = "true"
                    }else{
                        item.isShow = "false"
                    }
                }
                return item
            }
        }
        // Fallback entry for unmatched status or type, covering state -1 and type 10, so callers
        // always receive a non-null entry.
        return OrderStatus("订单状态错误", "错误订单", "false",intArrayOf(-1), false,intArrayOf(10))
    }

    /**
     * 处理订单时间
     */
    fun getOrderGettime(time1:String,time2:String):String{
        // Both inputs must follow "yyyy-MM-dd HH:mm..." with at least 16 characters; the result is
        // the date of time1, two spaces, then the HH:mm of each, as in "yyyy-MM-dd  10:00--12:00".
        var time = time1.substring(0,10)+"  "+time1.substring(11,16)+"--"+time2.substring(11,16)
        return time
    }

    /**
     * 所有订单类型 订单顶部 状态集合
     */
    fun getBrandOrderInfoTopList():ArrayList<OrderInfoTopData>{
        // Header rows shared by all order types; each row lists the main-state codes it covers, so
        // 699 and 700 share one row and all six refunding codes share another.
        var topList = ArrayList<OrderInfoTopData>()
        topList.add(OrderInfoTopData("联系客服","支付确认中","支付成功，服务确认中，如有疑问请联系客服",intArrayOf(300)))
        topList.add(OrderInfoTopData("联系商家","待接单","商家1小时未接单 订单将自动撤销并退款",intArrayOf(400)))
        topList.add(OrderInfoTopData("我的疑问","已完成","美酒已送达，开车不喝酒，喝酒不开车哦…",intArrayOf(600)))
        topList.add(OrderInfoTopData("联系客服","交易关闭","当前订单已关闭，您可以重新下单支付~",intArrayOf(200)))
        topList.add(OrderInfoTopData("退款详情","申请退款中","申请中，等待商家同意退款",intArrayOf(700,699)))
        topList.add(OrderInfoTopData("退款详情","退款中","退款处理中，请您耐心等待",intArrayOf(410,420,720,730,740,430)))
        topList.add(OrderInfoTopData("退款详情","退款成功","退款完成，请到相应账户确认查询",intArrayOf(440,750)))
        topList.add(OrderInfoTopData("联系商家","待发货","美酒打包中，小储稍后为您送上…",intArrayOf(499)))
        topList.add(OrderInfoTopData("联系商家","待收货","美酒已上路，期待与您相遇…",intArrayOf(500)))
        return topList
    }

    /**
     * 获取订单顶部状态描述
     */
    fun getOrderTopStatus(status:Int,topData:ArrayList<OrderInfoTopData>,numPhone:String):OrderInfoTopData{
        var iskefu = 0
        // Status 600 sets the flag passed as third argument to isContaint, along with the phone
        // number, so finished orders can be matched differently from others.
        if(status == 600){
            iskefu = 1
        }
        for(item in topData){
            if(item.isContaint(status,numPhone,iskefu)){
                return item
            }
        }
        return OrderInfoTopData("联系客服","错误订单","支付成功,服务确认中,如有疑问请联系客服",intArrayOf(-1))
    }

    fun getOrderTopBeanStatus(status:Int,topData:ArrayList<OrderInfoTopBean>,numPhone:String):OrderInfoTopBean{
        // Unlike getOrderTopStatus, matching here uses only the status; numPhone is not passed to
        // isContaint.
        for(item in topData){
            if(item.isContaint(status)){
                return item
            }
        }
        return OrderInfoTopBean("联系客服","错误订单","支付成功,服务确认中,如有疑问请联系客服",intArrayOf(-1), false,false)
    }

    /**
     * 是否在时间戳24小时之内
     */
    fun in24StartTime(start:String):Boolean{
        // True when now is between 1 ms and 24 h minus 1 ms after start; a start time in the
        // future, or one that convertString2Date returns as null, gives false.
        var endStr = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss",start)
        if(endStr != null){
            val timeCount = 24*3600*1000
            var endTime = endStr.time
            var notime =  Date().time
            var d = notime-endTime
            // 24*3600*1000 = 86400000 still fits in an Int, and the comparison with the Long
            // difference widens it safely.
            return (1 <= d) && ( (timeCount-1) >= d)
        }else{
            return false
        }
    }

    /**
     * 结束时间是否在之后24小时之内
     */
    fun isDelayTime(end:String):Boolean{
        // Mirror of in24StartTime: true when end lies between 1 ms and just under 24 hours in the
        // future, false if it has already passed or cannot be converted.
        var endStr = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss",end)
        if(endStr != null){
            val timeCount = 24*3600*1000
            var endTime = endStr.time
            var notime =  System.currentTimeMillis()
            var d =  endTime-notime
            return (1 <= d) && ((timeCount-1) >= d)
        }else{
            return false
        }
    }

    /**
     * Returns the text after the first "?", or the whole string when there is no "?"; with several
     * "?" only the part between the first and second is kept.
     */
    private fun truncateUrlPage(strURL: String): String? {
        var strAllParam: String? = strURL
        val arrSplit: List<String>
        if (TextUtils.isEmpty(strURL)) {
            return null
        }
        // Kotlin's split on a plain string does not use a regex, so "?" is matched literally.
        arrSplit = strURL.split("?")
        if (arrSplit.size > 1) {
            strAllParam = arrSplit[1]
        }
        return strAllParam
    }

    fun getRequestParamMap(URL: String): Map<String, String>? {
        if (TextUtils.isEmpty(URL)) {
            return null
        } else {
            // 截取问号
            val strUrlParam = truncateUrlPage(URL)
            // 截取问号无参数返回
            if (TextUtils.isEmpty(strUrlParam)) {
                return null
            }
            // 存取参数列表
            val mapRequest = HashMap<String, String>()
            // Because a URL without "?" is returned whole, "page" gives a single pair with no "="
            // and yields an empty map, while "page?id=5&n=" yields {id=5, n=""}.
            val arrSplit = strUrlParam!!.split(("&").toRegex()).toTypedArray()

            for (strSplit in arrSplit) {
                // Kotlin's split keeps trailing empty strings, so "n=" splits into ["n", ""] and
                // is stored with an empty value; "n" alone has one part and is skipped, and
                // "a=b=c" keeps only "b".
                val arrSplitEqual = strSplit.split(("=").toRegex()).toTypedArray()
                // 只有参数没有值
                if (arrSplitEqual.size > 1) {
                    // 参数值为""
                    if (!TextUtils.isEmpty(arrSplitEqual[1])) {
                        mapRequest.put(arrSplitEqual[0], arrSplitEqual[1])
                    } else {
                        mapRequest.put(arrSplitEqual[0], "")
                    }
                }
            }
            return mapRequest
        }
    }

    /**
     * 获取标签
     */
    fun getAllTag():ArrayList<Tag>{
        var tags = ArrayList<Tag>()
        tags.add(Tag(0,0,"商品与描述不符"))
        tags.add(Tag(0,0,"收取额外费用"))
        tags.add(Tag(0,0,"不想买了"))
        tags.add(Tag(0,0,"其他"))


        return tags
    }

    /**
     * 申请退款 进度整理
     */
    fun getRefundStatList(stateInfo: OrderStateBean, orderType:Int):List<Map<String,String?>>{
        var stats:ArrayList<Map<String,String?>>  = java.util.ArrayList<Map<String,String?>>()

        // mainState is unwrapped with !!, so a missing state throws; a state outside both code
        // sets returns an empty timeline.
        var mainState = stateInfo?.mainState!!
        var reStat = listOf(700,710,720,730,740,750,699)

        // Codes 410 to 440 take the automatic-refund timeline, and 699 or 700 to 750 take the
        // requested-refund timeline.
        if (listOf(410,420,430,440).contains(mainState)){
            stats = AppUntil.getAutoRefundStatList(stateInfo,orderType)
        }else if (reStat.contains(mainState)){
            stats = AppUntil.getReRefundStatList(stateInfo,mainState,orderType)
        }

        return stats
    }

    /**
     * date2 是否早于 date1
     */
    fun isDateBefore(date1: String, date2: String): Boolean {
        try {
            // Uses the device's default locale; either string failing to parse makes the result
            // false, as does equal or later date2.
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val dt1 = df.parse(date1)
            val dt2 = df.parse(date2)
            // Strictly earlier only: equal timestamps return false.
            if (dt2.before(dt1)) {
                return true
            } else {
                return false
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            return false
        }
    }
    /**
     * 处理再次申请退款订单
     */
      fun getReRefundStatList(stateInfo: OrderStateBean, mainState: Int,orderType:Int):ArrayList<Map<String,String?>>{
          // Builds the requested-refund timeline step by step, stopping at the first missing
          // timestamp, so the rows always form an unbroken prefix of the sequence submitted,
          // agreed, refunding, result, credited.
          var stats:ArrayList<Map<String,String?>>  = java.util.ArrayList<Map<String,String?>>()
        //申请已提交
          var applyRefundTime =stateInfo?.applyRefundTime
          // Without a submission time there is nothing to show, so the timeline is empty.
          if (AppUntil.isStrNull(applyRefundTime)){
              return stats
          }
          var map1 = AppUntil.mapBuild("申请已提交", "您的退款申请已提交",applyRefundTime!!, 1)
          stats.add(map1)

        //申请取消时间
          var applyRefundCancelTime =stateInfo?.applyRefundCancelTime
          // A cancel time earlier than the submission time is skipped and the timeline continues;
          // a cancel time at or after it, or one that fails to parse, ends the timeline with the
          // cancelled row.
          if (!AppUntil.isStrNull(applyRefundCancelTime)){
              var isShow = AppUntil.isDateBefore(applyRefundTime!!,applyRefundCancelTime!!)
              if (!isShow){
                  var map2 = AppUntil.mapBuild("申请已取消", "您的退款申请已取消",applyRefundCancelTime!!, 2)
                  stats.add(map2)
                  return stats
              }
          }

        //及申请成功 待退款
          var applyRefundSellerConfirmTime =stateInfo?.applyRefundSellerConfirmTime
          var applyRefundAutoConfirmTime =stateInfo?.applyRefundAutoConfirmTime

          // The seller's confirmation time wins, and the automatic confirmation time is used only
          // when the seller's is empty.
          var confirmTime = applyRefundSellerConfirmTime
          if (AppUntil.isStrNull(confirmTime)) {
              confirmTime = applyRefundAutoConfirmTime
          }
          if (AppUntil.isStrNull(confirmTime)){
              return stats
          }
          // A confirmation time whose text exactly equals the submission time is shown as a system
          // refund; any difference, even in formatting, shows the seller-agreed text.
          var cont = if (confirmTime.equals(applyRefundTime)) "系统自动退款" else "商家已同意退款"
          var map2 = AppUntil.mapBuild("同意退款", cont,confirmTime!!, 2)
          stats.add(map2)

        //退款中
          var applyRefundStartTime = stateInfo?.applyRefundStartTime
          if (AppUntil.isStrNull(applyRefundStartTime)){
              return stats
          }
          var map3 = AppUntil.mapBuild("退款中", "退款申请操作进行中",applyRefundStartTime!!, 3)
          stats.add(map3)


        //退款完成
          var applyRefundEndTime = stateInfo?.applyRefundEndTime
          if (AppUntil.isStrNull(applyRefundEndTime)){
              return stats
          }
          // State 740 ends the timeline with a failure row, and B2C orders repeat the "退款中" row
          // with the start time instead of showing the failure.
          if (mainState == 740){
              //退款失败
              if (orderType == OrderTypes.B2C.code){
                  var map4 = AppUntil.mapBuild("退款中", "退款申请操作进行中",applyRefundStartTime, 4)
                  stats.add(map4)
                  return stats
              }
              var map4 = AppUntil.mapBuild("退款失败", "退款申请操作失败了",applyRefundEndTime!!, 4)
              stats.add(map4)
              return stats
          }else{
              // Every other state shows success at the end time and may add the credited row
              // below.
              var map4 = AppUntil.mapBuild("退款成功", "退款申请操作成功了",applyRefundEndTime!!, 4)
              stats.add(map4)
          }

        //待到账
          var applyRefundCompleteTime = stateInfo?.applyRefundCompleteTime
          // The credited row, position 5, is optional and is the last possible step.
          if (!AppUntil.isStrNull(applyRefundCompleteTime)){
              var map5 = AppUntil.mapBuild("退款完成", "退款金额已退到你的账户中",applyRefundCompleteTime!!, 5)
              stats.add(map5)
          }

          return stats
      }


    /**
     * 处理自动退款订单
     */
    fun getAutoRefundStatList(stateInfo: OrderStateBean, orderType: Int):ArrayList<Map<String,String?>>{
        // Builds the automatic-refund timeline with the same stop-at-first-gap rule; positions run
        // 1, 2, 3, with either the failure row or the success row taking position 3.
        var stats:ArrayList<Map<String,String?>>  = java.util.ArrayList<Map<String,String?>>()
        //申请已开始
        var autoRefundStartTime =stateInfo?.autoRefundStartTime
        if (AppUntil.isStrNull(autoRefundStartTime)){
            return stats
        }
        var map1 = AppUntil.mapBuild("申请已开始", "您的退款申请已开始",autoRefundStartTime!!, 1)
        stats.add(map1)


        //退款中
        var autoRefundIngTime = stateInfo?.autoRefundIngTime
        if (AppUntil.isStrNull(autoRefundIngTime)){
            return stats
        }
        var map3 = AppUntil.mapBuild("退款中", "退款申请操作进行中",autoRefundIngTime!!, 2)
        stats.add(map3)


        //退款完成
        if (orderType != OrderTypes.B2C.code && orderType != OrderTypes.GRY.code){
            var autoRefundFailTime = stateInfo?.autoRefundFailTime
            if (!AppUntil.isStrNull(autoRefundFailTime)){
                //退款失败
                var map4 = AppUntil.mapBuild("退款失败", "退款申请操作失败了",autoRefundFailTime!!, 3)
                stats.add(map4)
                return stats
            }
        }

        //待到账
        var autoRefundCompleteTime = stateInfo?.autoRefundCompleteTime
        // Added only when no failure row ended the timeline first.
        if(!AppUntil.isStrNull(autoRefundCompleteTime)){
            var map4 = AppUntil.mapBuild("退款成功", "退款金额已退到你的账户中",autoRefundCompleteTime!!, 3)
            stats.add(map4)
        }
        return stats
    }

    /**
     * Every timeline row has the same four keys, and posi is stored as text, so position 3 becomes
     * "3".
     */
    fun mapBuild(title:String,content:String,time:String,posi:Int):Map<String,String?>{
            var map:HashMap<String,String?> = HashMap()
                map.put("title",title)
                map.put("content",content)
                map.put("time",time)
                map.put("posi",""+posi)
            return map
    }
    /**
     * Same row layout as mapBuild plus a "status" key for callers that need it.
     */
    fun mapBuildV2(title:String,content:String,time:String,posi:Int,status:String):Map<String,String?>{
        var map:HashMap<String,String?> = HashMap()
        map.put("title",title)
        map.put("content",content)
        map.put("time",time)
        map.put("posi",""+posi)
        map.put("status",status)
        return map
    }

    /**
     * 图片分割
     */
    fun split(bitmap: Bitmap, percent: Float): ArrayList<Bitmap> {
        var bits: ArrayList<Bitmap> = ArrayList<Bitmap>()
        val width: Int = bitmap.width
        val height: Int = bitmap.height
        // The cut point is truncated to whole pixels: a 1000-pixel-high image with percent 0.3
        // gives a 300-pixel top piece and a 700-pixel bottom piece.
        val pieceHeight = (height * percent).toInt()
        // Bitmap.createBitmap throws for a zero height, so percent must leave at least one pixel
        // in each piece; 0 or 1 throws.
        var bit1: Bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, pieceHeight)
        var bit2: Bitmap =
            Bitmap.createBitmap(bitmap, 0, pieceHeight, width, height.minus(pieceHeight))

        bits.add(bit1)
        bits.add(bit2)

        return bits
    }

    fun getEventImgDraws() : SparseArray<Int>{
        // Maps event type codes 1 to 10 to badge images; codes 9 and 10 both use the same image,
        // and any other code returns null from SparseArray.get.
        val draws = SparseArray<Int>()
        draws.put(1,R.mipmap.quan_img)
        draws.put(2,R.mipmap.fan_img)
        draws.put(3,R.mipmap.xuan_img)
        draws.put(4,R.mipmap.jian_img)
        draws.put(5,R.mipmap.zhe_img)
        draws.put(6,R.mipmap.te_img)
        draws.put(7,R.mipmap.ping_img)
        draws.put(8,R.mipmap.pei_img)
        draws.put(9,R.mipmap.jiang_img)
        draws.put(10,R.mipmap.jiang_img)

        return draws
    }
    // 当前商品是否可以有效显示
    fun isGoodsCanShow(code:Int):Boolean{
        // Codes 3000, 3001 and 3002 hide the goods; every other code, including unknown ones,
        // counts as showable.
        if(code ==3000 || code == 3001 || code == 3002 ){
            return false
        }else{
            return true
        }
    }
    // 商品数量是否错误
    fun isOutOrLessNum(code:Int):Boolean{
        // True only for the three codes that showOutOrLessNum has a message for.
        if(code == 4001 || code == 4002 || 4006 ==code){
            return true
        }else{
            return false
        }
    }

    /**
     * Each quantity error code gets its own message; any other code leaves mess null and no toast
     * is shown.
     */
    fun showOutOrLessNum(code:Int,context:Context){
        var mess:String? = null
        if(code == 4001){
            mess = "超过活动限购，超过以原价计算哦"
        }else if(code == 4002){
            mess = "活动库存不足，超过以原价计算哦"
        }else if(code == 4006){
            mess = "商品库存不足"
        }
        if(!TextUtils.isEmpty(mess)){
            AppUntil.toast(context,mess!!)
        }
    }

    /**
     * 返回格式化后的价格字符串
     */
    fun <T> decimalLongToStr(price: T):String{
        // Only Long, Double and Int are accepted, converted with toString before
        // PriceUntil.douToStr; Float, Short, BigDecimal or a null value throw.
        when(price){
           is Long,is Double ,is Int ->{
               return PriceUntil.douToStr(""+price)
           }

           else ->{
               throw Exception("类型不对")
           }
        }
    }

    /**
     * 选择弹出框点击
     */
    fun isToMainOrAddress(fromType:Int,activity:FragmentActivity,loa:LocationData?,data: NewAddData?){
        // fromType 2 stores the chosen location, marks the address as updated on the application
        // and returns to the main screen; fromType 1 opens the address editor with data as the
        // "item" extra.
        if (fromType == 2){
            LocationManager.getInstance().upSelect(loa)
            AppAppliction.appliction?.isAddressUp = true
            MainActivity.toMain(activity)
        }else if (fromType == 1){
            var intent = Intent(activity, NewEditAddActivity::class.java)
            intent.putExtra("item", data as Serializable?)
            activity.startActivity(intent)
        }
        // The calling activity is finished in every case, including a fromType that matches
        // neither branch.
        activity.finish()
    }

    fun getEventImgDataList():List<ThemeEventImgData>{
        val mList = ArrayList<ThemeEventImgData>()
        return mList
    }

    fun getEventImgData(tType:String):ThemeEventImgData?{
        val mList = getEventImgDataList()
        for (item in mList){
            if (item.thematicType.equals(tType)){
                return item
            }
        }
        return null
    }
    // 拼接专题活动链接
    fun getThemeEventInfo(htturl:String,longitude:Double ,latitude:Double,areaCode:String):String{
        // The coordinates and area code are appended with "&", so htturl is expected to carry its
        // own "?" query already; doubles are written with toString.
        var url = "${ConstanceParent.BASE_URL}/#/App"+htturl
        return url+"&longitude="+longitude+"&latitude="+latitude+"&areaCode="+areaCode

    }

    fun getTypeEventInfo(areaCode:String,longitude:Double ,latitude:Double,activityCode:String,activityName:String):String{
        // Builds the category page URL with all five query values inserted as given, without URL
        // encoding.
        var url = "${ConstanceParent.BASE_URL}#/App/Activity/Category"
        return url+"?areaCode="+areaCode+"&longitude="+longitude+"&latitude="+latitude+"&activityCode="+activityCode+"&activityName="+activityName
    }

    fun getNewOpenCardSelectId(statMap:List<OpenCardItem>?):String{
        var str:String = ""
        if(null != statMap){
            for(it in statMap){
                // Comma-joins each item's idVal; a null list returns "".
                str  = str+it.idVal+","
            }
            if(str.length > 0){
                str = str.substring(0,str.length-1)
            }
        }
        return str
    }

    fun getCheerSelectData():List<CheerTradeGroupData>{
        var seleData = ArrayList<CheerTradeGroupData>()
        // Two filter groups: the second argument is the group's or child's position within its
        // parent, and each child carries a string code beside its label.
        val dataOne = CheerTradeGroupData("商家类型(可多选)",0,true)
        dataOne.addChildData(CheerTradeChildData("餐饮美食",0,"5"))
        dataOne.addChildData(CheerTradeChildData("酒店住宿",1,"6"))
        dataOne.addChildData(CheerTradeChildData("KTV",2,"7"))
        dataOne.addChildData(CheerTradeChildData("浴足保健",3,"8"))
        dataOne.addChildData(CheerTradeChildData("婚纱摄影",4,"9"))
        seleData.add(dataOne)

        val dataTwo = CheerTradeGroupData("营业状态(可多选)",1,true)
        dataTwo.addChildData(CheerTradeChildData("营业中",0,"1"))
        dataTwo.addChildData(CheerTradeChildData("休息中",1,"2"))
        seleData.add(dataTwo)
        return seleData
    }

    fun getHomeNewFunList():List<HomeNewFunData>{
        var newList = ArrayList<HomeNewFunData>()
        // Ten entries with indexes 0 to 9; entries 3 and 7 open the same activity, and only the
        // last entry passes the extra true flag.
        newList.add(HomeNewFunData(R.mipmap.newfun1,"秒杀",0, SecKillHomeActivity::class.java))
        newList.add(HomeNewFunData(R.mipmap.newfun2,"拼团",1, AssembleActivity::class.java))
        newList.add(HomeNewFunData(R.mipmap.newfun3,"砍价",2, BargainActivity::class.java))
        newList.add(HomeNewFunData(R.mipmap.newfun4,"排行榜",3, CustomRankActivity::class.java))
        newList.add(HomeNewFunData(R.mipmap.newfun5,"吃喝玩乐",4, CheerTradeActivity::class.java))
        newList.add(HomeNewFunData(R.mipmap.newfun6,"品牌馆",5, BrandPavilionHomeActivity::class.java))
        newList.add(HomeNewFunData(R.mipmap.newfun7,"名酒活动",6, FamousActivity::class.java))
        newList.add(HomeNewFunData(R.mipmap.newfun8,"名酒定制",7, CustomRankActivity::class.java))
        newList.add(HomeNewFunData(R.mipmap.newfun9,"品酒师",8, WineTasterActivity::class.java))
        newList.add(HomeNewFunData(R.mipmap.newfun10,"积分商城",9, IntegralActivity::class.java,true))
        return newList
    }

    /**
     * Joins with "、" like getStr but over plain strings, so ["a", "b"] gives "a、b".
     */
    fun getStrss(list: List<String>):String{
        var str:String = ""
        for(info:String in list){
            if(null != info){
                str = str+info+"、"
            }
        }
        if(str.length > 0){
            str = str.substring(0,str.length-1)
        }
        return str
    }
    fun getFamousLocalSelectLists():List<List<FamousActBrandData>>{
        // Both option lists start with code "0" for the unfiltered choice, followed by codes "1"
        // to "3".
        var list = ArrayList<List<FamousActBrandData>>()

        var list1 = ArrayList<FamousActBrandData>()
        list1.add(FamousActBrandData("0","全部场合"))
        list1.add(FamousActBrandData("1","喜宴"))
        list1.add(FamousActBrandData("2","商务宴"))
        list1.add(FamousActBrandData("3","升学宴"))

        var list2 = ArrayList<FamousActBrandData>()
        list2.add(FamousActBrandData("0","全部状态"))
        list2.add(FamousActBrandData("1","未开始"))
        list2.add(FamousActBrandData("2","进行中"))
        list2.add(FamousActBrandData("3","已结束"))

        list.add(list1)
        list.add(list2)

        return list
    }


    fun getTimeStatus(sTime:String,eTime:String):Int{
        var nowDate = Date()
        // compare_date is true only when the time is strictly before now, and false on parse
        // failure, so an unparsable start gives 3 and an unparsable end with a passed start gives
        // 2.
        var comPareStart = compare_date(sTime,nowDate)
        var comPareEnd = compare_date(eTime,nowDate)
        if(comPareStart){
            if( comPareEnd){
                //活动进行已结束
                return 1
            }
            //活动进行中
            return 2
        }
        //还未开始
        return 3
    }

    /**
     * 如果dt2 的时间大于 DATE1 返回true 否则 false
     */
    fun compare_date(DATE1: String, dt2: Date): Boolean {
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            val dt1 = df.parse(DATE1)
            // Equal times return false, so an activity starting at exactly the current millisecond
            // still counts as not started.
            if (dt1.time > dt2.time) {
                return false
            } else if (dt1.time < dt2.time) {
                return true
            } else {
                return false
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return false
        }

    }

    /**
     * Rounds up to whole days: 25 hours gives 1 full day plus a remainder, so 2; a negative span
     * has a negative remainder and is only truncated. A parse failure throws ParseException to the
     * caller.
     */
    fun getDaysByDate(beginDate:String ,endDate:String):Long{
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        val d1 = sdf.parse(beginDate);
        val d2 = sdf.parse(endDate);
        val l:Long  = d2.time - d1.time;
        var daysBetween=l/(24*60*60*1000)//除以天数;
        if ((d2.time-d1.time)%(24*60*60*1000)>0){
            daysBetween++
        }
        return daysBetween
    }

    /**
     * 把时间戳转换成可读形式
     */
    fun formattingTime(time: Long): String {
        // Uses the device's default time zone and drops the year, so events in different years
        // with the same month and day look alike.
        val result1 = SimpleDateFormat("MM-dd HH:mm")
        val reatime = result1.format(Date(time))
        return reatime
    }

    /**
     * 获取秒杀时间
     */
    fun getSecKillTime(dateLongs: Long):String{
        var datas = Date(dateLongs)
        //获取当前时间
        val now = Date()
        //格式化为相应的格式
        val sf = SimpleDateFormat("yyyy-MM-dd")
        var nowDay = sf.format(now)
        //输入的日期
        var days = sf.format(datas)
        var isNow = days == nowDay
        // On the same calendar day as now, the first five characters of TimeUntil's text are
        // removed; other days keep the full text.
        var timeStr = TimeUntil.getMdhmLink(dateLongs)
        if (isNow){
            timeStr = timeStr.substring(5)
        }
        return timeStr
    }

    /**
     * 获取秒杀时间
     */
    fun getSecKillTimeDetail(dateLongs: Long): String {
        var datas = Date(dateLongs)
        //获取当前时间
        val now = Date()
        //格式化为相应的格式
        val sf = SimpleDateFormat("yyyy-MM-dd 00:00:00")
        var date = sf.format(datas)


        return date
    }

    fun ViewHight(topView: View){
        // Sets the view's height to the status-bar height so content can sit below a translucent
        // status bar; below API 19 the view is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            topView.layoutParams.height = getStatesHight()
            topView.requestLayout()
        }
    }
    fun getStatesHight(): Int {
        // Looks up the framework's "status_bar_height" dimension; if the identifier is not found,
        // getDimensionPixelSize(0) throws, and Apps.context must already be set.
        if (Build.VERSION.SDK_INT >= 19) {//19表示Android4.4
            //获取状态栏高度的资源id
            val resourceId = Apps.context!!.resources!!
                    .getIdentifier("status_bar_height", "dimen", "android")
            return Apps.context!!.resources!!
                .getDimensionPixelSize(resourceId)
        }
        return 0
    }

    fun isNumeric(str:String?):Boolean{
        // "[0-9]*" allows zero digits, so the empty string counts as numeric, while signs, decimal
        // points and spaces do not.
        val pattern = Pattern.compile("[0-9]*")
        val isNum = pattern.matcher(str)
        if(isNum.matches()){
            return true
        }
        return false
    }

    fun getLastUrlStr(url:String):String{
        // Returns the text after the last "/": "a/b/c" gives "c", a trailing "/" gives "", and a
        // string without "/" is returned whole because lastIndexOf gives -1.
        val index = url.lastIndexOf("/")
        return url.substring(index+1,url.length)
    }

    /**
     * 检查 码路由格式
     */
    fun isSecurityCode(url:String):Boolean{
        // The route needs a "://" separator and at least three path parts after it; only the
        // second-to-last part is checked.
        var list = url.split("://")
        if(list.isNullOrEmpty() || list.size ==1){
            return false
        }
        var str2 = list.get(1)
        var list2 = str2.split("/")
        if(list2.isNullOrEmpty() || list2.size <= 2){
            return false
        }
        if(list2.get(list2.size-2) == "securityCode"){
            return true
        }
        return false
    }



}
