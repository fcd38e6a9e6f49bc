/*
 * Runs a platform order-submit screen: it reads the activity, resource, goods id and count from
 * the fragment arguments, asks PlatCommitViewModel for header and submit data, and renders what
 * its LiveData streams deliver. The streams fill showData (prices, coupon, red packet) and
 * shopAddInfo (shop, phones, default address), and each change ends in dealPrice, which redraws
 * every price label from showData. Coupon and red-packet dialogs report back through onItemSelect,
 * while remark and address screens report through onActivityResult. Submitting sends everything to
 * the view model, and its success stream opens the payment screen and finishes the host activity.
 * initView must run before initData, because it creates the view model that every later call
 * unwraps with !!.
 */
package com.solmetec.appclient.platcommit

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.address.SeleteAddressListActivity
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.comorder.bean.NewComOrderShowData
import com.solmetec.appclient.comorder.bean.NewOrderActivityData
import com.solmetec.appclient.comorder.bean.ShopAndAddressData
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.pay.PayorderActivity
import com.solmetec.appclient.remark.AddRemarkActivity
import com.solmetec.appclient.remark.CouponNoteActivity
import com.solmetec.appclient.select_dialog.BaseSelectDialog
import com.solmetec.appclient.select_dialog.CardSelectDialog
import com.solmetec.appclient.select_dialog.RedSelectDialog
import com.solmetec.appclient.select_dialog.SelectData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.loadsir.callback.CallBackType
import kotlinx.android.synthetic.main.fragment_platcommit.*

class PlatCommitFragment : CustomFragment(), DialogInterface.OnDismissListener {
    // Read from the fragment arguments in initView; the request helpers pass them on to the view
    // model as strings.
    var goodsId = ""
    var activityCode = "" // 活動CODE
    var resourceCode = ""
    // Stays 1 both when the "goodsNum" key is missing and when there are no arguments at all.
    var goodsNum = 1

    override fun getContentId(): Int {
        return R.layout.fragment_platcommit
    }

    // Null until initView assigns it; every later access uses !!, so no request or observer may
    // run before initView.
    private var viewModel: PlatCommitViewModel? = null
    override fun initView() {
        activityCode = arguments?.getString("activityCode") ?: ""
        resourceCode = arguments?.getString("resourceCode") ?: ""
        goodsId = arguments?.getString("goodsId") ?: ""
        // getInt only falls back to 1 when the key is absent; the elvis operator covers a null
        // arguments bundle.
        goodsNum = arguments?.getInt("goodsNum", 1) ?: 1
        viewModel = AppUntil.obtainViewModel(this, PlatCommitViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Listeners and adapter come first, then upDataUi attaches the observers, then the two
        // loads are requested. setAddressVisiable shows the empty-address panel here, since
        // receAddressId is still null. The success view is shown at once rather than after data
        // arrives.
        setListener()
        initViews()
        upDataUi()
        setAddressVisiable()
        getPlatOrderTopInfo()
        getPlatOrderSubmitInfo()
        showView(CallBackType.SUCCESS)
    }

    private fun initViews() {
        mAdapter = PlatCommitAdapter(context!!)
        platcommit_goods_rv.adapter = mAdapter
        // The button starts enabled; commitOrderOk later turns clicks off so one order cannot be
        // sent twice.
        platcommit_bnt.isSelected = true
        platcommit_bnt.isClickable = true
    }

    fun setListener() {
        platcommit_address_add.onNoDoubleClick {
            selectAddress()
        }
        platcommit_card_linear.onNoDoubleClick {
            selectCoupon()
        }
        platcommit_packet_linear.onNoDoubleClick {
            selectPacket()
        }
        platcommit_bnt.onNoDoubleClick {
            commitOrderinfo()
        }
        platcommit_liuyan.onNoDoubleClick {
            toRemark()
        }
        platcommit_call.onNoDoubleClick {
            callShopPhone()
        }
        platcommit_price_down.onNoDoubleClick {
            isCanUsePriceIsShow()
        }
        platcommit_coupon_note.onNoDoubleClick {
            toCouponNote()
        }
    }

    /**
     * 获取最佳红包
     */
    private fun getBestRedPacket() {
        // Uses "0" as the price when no show data has arrived yet; the first argument is always an
        // empty string.
        val noCintainRedPrice = showData?.noContainRedPrice ?: "0"
        viewModel!!.getBestRedPacket("", noCintainRedPrice)
    }

    /**
     * 获取平台订单头部信息
     */
    private fun getPlatOrderTopInfo() {
        viewModel!!.getPlatOrderTopInfo(activityCode, "3")
    }

    /**
     * 获取平台订单提交页面信息
     */
    private fun getPlatOrderSubmitInfo() {
        // The "" + prefix turns every value into a String, e.g. goodsNum 2 becomes "2".
        viewModel!!.getPlatOrderSubmitInfo(
            "" + activityCode,
            "" + resourceCode, "" + goodsId, "" + goodsNum
        )
    }

    /**
     * 获取平台合单优活
     */
    private fun getPlatActivityMerge(userCouponId: String) {
        // Requires both showData and its sharePrice to be loaded, otherwise the !! throws; a
        // coupon id that AppUntil.isStrNull rejects is sent as "".
        val orderSharePrice = showData!!.sharePrice!!
        var cId = userCouponId
        if (AppUntil.isStrNull(cId)) {
            cId = ""
        }
        viewModel!!.getPlatActivityMerge("" + orderSharePrice, cId)
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        // The success stream leads to commitOrderOk and the payment screen; the remaining
        // observers feed the error dialogs and the price state.
        viewModel!!.commitOrderOk()
            .observe(this, Observer {
                commitOrderOk(it!!)
            })
        viewModel!!.getCommitOrderPriceErr().observe(this, Observer {
            // The error map must hold both "code" and "data" entries, otherwise the !! throws
            // inside the observer.
            val s = it!!["code"]!!
            val o = it["data"]!!
            dealPriceErrCodeDialog(s, o)
        })
        viewModel!!.getBestPacket().observe(this, Observer {
            // A null map here means no best red packet, and setBestRecket then clears the current
            // one.
            setBestRecket(it)
        })
        viewModel!!.getCommitGoodsErr().observe(this, Observer {
            showNotAllFailGoods(it)
        })
        viewModel!!.getShopAndAddress().observe(this, Observer {
            setShopAddressInfo(it)
        })
        viewModel!!.getNewOrderShowData().observe(this, Observer {
            setOrderShowData(it)
        })
        viewModel!!.getNewOrderActivityData().observe(this, Observer {
            setNewShowAcitivityData(it)
        })
    }

    fun commitOrderOk(data: Map<String, Any>) {
        // Clicks are turned off before leaving, so the submit button cannot fire again while the
        // screen is closing.
        platcommit_bnt.isClickable = false
        platcommit_bnt.isFocusable = false
        // Both values go through toString, so a missing map entry reaches the payment screen as
        // the text "null".
        toWingsPay(data["orderCode"].toString(), data["orderAmount"].toString())
    }

    /**
     * 跳转支付界面
     */
    fun toWingsPay(orderCode: String, orderAmount: String) {
        val payIntent = Intent(
            context!!,
            PayorderActivity::class.java
        )
        //返回给支付界面的时间
        val downTime: Long = (15 * 60 * 1000).toLong() // 15分钟内付款；
        payIntent.putExtra("downTime", downTime)
        payIntent.putExtra("orderCode", orderCode)
        payIntent.putExtra("orderAmount", orderAmount)
        payIntent.putExtra("shopName", shopName)
        payIntent.putExtra("orderType", "14")
        startActivity(payIntent)
        // Finishing the host means that going back from payment does not return to this
        // already-submitted form.
        root().finish()
    }

    /**
     * 处理异常code
     */
    private fun dealPriceErrCodeDialog(code: String, data: String) {
        // This default prompt covers every code not listed below, including 2000 and 2002.
        var toastStr = "订单存在需要重新计算价格的商品，是否继续？"
        if (code == "2003") {
            toastStr = "需要重新选择红包，是否继续"
        } else if (code == "2001") {
            toastStr = "需要重新选择优惠券，是否继续"
        } else if (code == "2004") {
            toastStr = "订单存在库存不足的商品，请从新选择商品"
        }
        val listener = object : BackDialog.BackListener {
            override fun back(type: Int) {
                // Only a callback type of 2 applies the recovery for the code; any other type
                // leaves the order untouched.
                if (type == 2) {
                    dealPriceErrCode(code, data)
                }
            }
        }
        BackDialog(context!!, listener, toastStr, "取消", "继续").show()
    }

    private fun dealPriceErrCode(code: String, data: String) {
        // 2003 drops only the red packet and asks for a new best one. 2001 and 2002 drop both
        // coupon and red packet and reload the submit data. 2000 only reloads, 2004 closes the
        // screen, and any other code does nothing.
        if (code == "2003") {
            reSetRedPacket()
            dealPrice()
            getBestRedPacket()
        } else if (code == "2001" || code == "2002") {
            reSetCouponMainjian()
            reSetRedPacket()
            dealPrice()
            getPlatOrderSubmitInfo()
        } else if (code == "2000") {
            getPlatOrderSubmitInfo()
        } else if (code == "2004") {
            root().finish()
        }
    }

    private fun setBestRecket(map: Map<String, Any>?) {
        // A red packet is applied only when the map has an "idVal" entry; "money" is parsed from
        // its string form, e.g. 500 becomes 500L.
        if (map != null && map["idVal"] != null) {
            showData!!.redpacketId = "" + map["idVal"]
            showData!!.redpacketMoney = ("" + map["money"]).toLong()
        } else {
            reSetRedPacket()
        }
        dealPrice()
    }

    /**
     * 设置数据是刷新数据
     */
    private fun setNewShowAcitivityData(activityData: NewOrderActivityData?) {
        // The fields are copied only when both objects exist, but dealPrice runs in either case,
        // so showData must already be set.
        if (showData != null && activityData != null) {
            showData!!.couponId = activityData?.couponId
            showData!!.couponMoney = activityData?.couponMoney
            showData!!.minusAmount = activityData?.minusAmount
            showData!!.fullAmount = activityData?.fullAmount
            showData!!.redpacketId = activityData?.redpacketId
            showData!!.redpacketMoney = activityData?.redpacketMoney
            showData!!.sumDiscount = activityData?.sumDiscount
            showData!!.realPayPrice = activityData?.realPayPrice
        }
        dealPrice()
    }

    private fun setOrderShowData(showData: NewComOrderShowData?) {
        // This replaces the whole show state. Any coupon or red packet chosen earlier is dropped
        // unless the new data carries it.
        this.showData = showData
        // A null show data throws here, before the adapter is touched.
        val count = showData!!.getItemCount()
        val list =
            showData.getShowList(count)
        mAdapter?.setList(list)
        mAdapter?.notifyDataSetChanged()
        dealPrice()
    }

    private var shopAddInfo: ShopAndAddressData? = null
    private var showData: NewComOrderShowData? = null
    private var mAdapter: PlatCommitAdapter? = null
    // Replaced by the shop name from setShopAddressInfo and passed to the payment screen as
    // "shopName".
    var shopName = "示例官方店"

    private fun setShopAddressInfo(shopAddressInfo: ShopAndAddressData?) {
        shopAddInfo = shopAddressInfo
        // A null result keeps the previous address and shop name on screen.
        if (shopAddInfo != null) {
            setAddressInfo(shopAddressInfo?.address)
            shopName = shopAddInfo!!.shopName
            platcommit_shop_name.text = shopName
        }
    }

    private fun reSetRedPacket() {
        // dealPrice decides through AppUntil.isStrNull whether a red packet is shown, so the null
        // id here falls to the "no red packet" text.
        showData?.redpacketId = null
        showData?.redpacketMoney = 0
    }

    private fun reSetCouponMainjian() {
        // The coupon id becomes "", and the full/minus amounts become 0, so no stale
        // full-reduction remains in the price state.
        showData?.couponId = ""
        showData?.couponMoney = 0
        showData?.fullAmount = 0
        showData?.minusAmount = 0
    }

    /**
     * 拨号
     */
    private fun callShopPhone() {
        // No sheet appears when shop info or its phone list is missing or the list is empty; each
        // number gets its own item, which dials that number.
        shopAddInfo?.run {
            callPhones?.let { phones ->
                val bulid = ActionSheetDialog(context).builder()
                for (p in phones) {
                    bulid.addSheetItem(p, ActionSheetDialog.SheetItemColor.BLACK) { i ->
                        AppUntil.getPersionCall(
                            context!!,
                            p
                        )
                    }
                }
                if (phones.size > 0) {
                    bulid.show()
                }
            }
        }
    }

    /**
     * 红包或者优惠券选中
     * 类型 selectType 1-优惠券，2-红包
     * 类型 selectId 1-优惠券ID，2-红包ID
     * 类型 selectMony 红包金额
     */
    fun onItemSelect(
        selectType: Int,
        selectId: String,
        selectMony: String
    ) {
        // A red packet is applied locally at once. A coupon clears both coupon and red packet
        // first, then asks the server to merge activities, and the result comes back through
        // setNewShowAcitivityData. Other types are ignored.
        if (selectType == 2) { //红包
            showData?.redpacketId = selectId
            // selectMony must be a whole-number string such as "300".
            showData?.redpacketMoney = selectMony.toLong()
            dealPrice()
        } else if (selectType == 1) {
            val userCouponId = selectId //优惠券放弃全部选中的红包，优惠券
            reSetCouponMainjian()
            reSetRedPacket()
            dealPrice()
            getPlatActivityMerge(userCouponId)
        }
    }

    private var selectDialog: BaseSelectDialog? = null
    // Only drops the stored reference, so the next selection starts from a fresh dialog.
    override fun onDismiss(dialog: DialogInterface?) {
        if (selectDialog != null) {
            selectDialog = null
        }
    }

    /**
     * 选择优惠券
     */
    private fun selectCoupon() {
        // Without a login, the login screen opens with 1 as its second argument and no dialog is
        // shown.
        if (AppUntil.isLogin()) {
            val couId = showData?.couponId ?: ""
            val couMoney = showData?.couponMoney ?: 0L
            val orderSharePrice = showData?.sharePrice ?: 0L
            // Coupons count as usable unless the shop info explicitly says otherwise.
            val useCoupon = shopAddInfo?.shopInfo?.useCoupon ?: true
            val selectData =
                SelectData("", 4, "" + orderSharePrice, "0.0", useCoupon)
            selectDialog = null
            selectDialog = CardSelectDialog()
            // Type 1 marks a coupon pick here and 2 marks a red packet in selectPacket, matching
            // the selectType values that onItemSelect tests.
            val bundle = selectDialog?.buildBunld(
                couId,
                "" + couMoney,
                1,
                selectData
            )
            selectDialog?.arguments = bundle //dialog set参数
            selectDialog?.setOnDismissListener(this)
            selectDialog?.show(root().supportFragmentManager, "card_dialog_fragment")
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    /**
     * 选择红包
     */
    private fun selectPacket() {
        if (AppUntil.isLogin()) {
            val redid = showData?.redpacketId ?: ""
            val redMoney = showData?.redpacketMoney ?: 0L
            val noCintainRedPrice = showData?.noContainRedPrice ?: "0"
            // Same default as selectCoupon: true unless shopInfo.useCoupon is present.
            var useCoupon = true
            shopAddInfo?.let {
                it.shopInfo?.let { info ->
                    info.useCoupon?.let { particular ->
                        useCoupon = particular
                    }
                }
            }
            val selectData = SelectData(4, "", noCintainRedPrice, useCoupon)
            selectDialog = null
            selectDialog = RedSelectDialog()
            val bundle = selectDialog?.buildBunld(
                redid,
                "" + redMoney,
                2,
                selectData
            )
            selectDialog?.arguments = bundle //dialog set参数
            selectDialog?.setOnDismissListener(this)
            selectDialog?.show(root().supportFragmentManager, "red_dialog_fragment")
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    /**
     * 备注留言
     */
    private fun toRemark() {
        val mIntent = Intent(context, AddRemarkActivity::class.java)
        mIntent.putExtra("twings_type", 5)
        var liuyan = platcommit_liuyan.text.toString()
        if (AppUntil.isStrNull(liuyan)) {
            liuyan = ""
        }
        mIntent.putExtra("liuyan", liuyan)
        // Request code 1000 is matched in onActivityResult, which writes the returned "mark" into
        // the remark field.
        startActivityForResult(mIntent, 1000)
    }

    /**
     * 跳转优惠券说明界面
     */
    private fun toCouponNote() {
        val ins = Intent(context, CouponNoteActivity::class.java)
        ins?.let {
            startActivity(it)
        }
    }

    /**
     * 金额明细是否显示
     */
    private fun isCanUsePriceIsShow() {
        // Each tap flips the price detail panel and swaps the arrow icon to match.
        if (platcommit_gooduse.visibility == View.VISIBLE) {
            platcommit_gooduse.visibility = View.GONE
            platcommit_price_down.setImageResource(R.mipmap.gray_fill_down)
        } else {
            platcommit_price_down.setImageResource(R.mipmap.gray_fill_up)
            platcommit_gooduse.visibility = View.VISIBLE
        }
    }

    //选择地址
    private fun selectAddress() {
        if (AppUntil.isLogin()) {
            // Without shop data, a toast is shown instead, since the picker needs the shop
            // position and delivery range.
            shopAddInfo?.let { shopInfo ->
                val latitude = shopInfo.latitude.toString()
                val longitude = shopInfo.longitude.toString()
                val maxDistanceToSend = shopInfo.maxDistanceToSend
                val intentUtil = Intent(
                    context!!, SeleteAddressListActivity::class.java
                )
                intentUtil.putExtra("address_list_type", 1)
                intentUtil.putExtra("twings_type", 7)
                // A null or empty address id is sent as "", so the picker has no preselected
                // address.
                if (TextUtils.isEmpty(receAddressId)) {
                    intentUtil.putExtra("address_ids", "")
                } else {
                    intentUtil.putExtra("address_ids", receAddressId)
                }
                intentUtil.putExtra("address_list_latitude", latitude)
                intentUtil.putExtra("address_list_longitude", longitude)
                intentUtil.putExtra("address_list_max", maxDistanceToSend)
                // Request code 1001 is handled in onActivityResult, which applies the chosen
                // address or clears it.
                startActivityForResult(intentUtil, 1001)
            } ?: toast("出错了")
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    //提交订单
    private fun commitOrderinfo() {
        // The address check comes before the location check, so a missing address is reported
        // first.
        val localInfo: LocationData? = LocationManager.getInstance().selectLocation
        val leaveWord = platcommit_liuyan.text.toString().trim()
        if (TextUtils.isEmpty(receAddressId)) {
            toast("请选择收货地址")
            return
        }
        localInfo?.let {
            // If no show data has loaded, the count is 0 and the "no goods" toast appears instead
            // of a request.
            val allCount = showData?.getItemCount() ?: 0
            if (allCount > 0) {
                // The !! accesses are reached only when showData exists, because the count above
                // would otherwise be 0.
                viewModel!!.commitPlatOrderinfo(
                    activityCode,
                    resourceCode,
                    ""+goodsNum,
                    ""+goodsId,
                    it,
                    showData!!.couponId,
                    showData!!.redpacketId,
                    leaveWord,
                    receAddressId,
                    showData!!.realPay
                )
            } else {
                toast("没有可提交的商品")
            }
        } ?: toast("获取地址信息失败")
    }

    /**
     * 处理价格
     */
    private fun dealPrice() {
        // Every label comes from a preformatted string on showData; calling this before
        // setOrderShowData has run throws.
        platcommit_goodsprice.text = showData!!.allShowPriceStr
        platcommit_goodusesprice.text = showData!!.showShareStr
        platcommit_goodunusesprice.text = showData!!.showNoShareStr
        // A coupon counts as chosen only when AppUntil.isStrNull rejects its id; otherwise the
        // greyed "no coupon" text is shown.
        if (!AppUntil.isStrNull(showData!!.couponId)) {
            platcommit_card_tv.text = showData!!.couponShowStr
            platcommit_card_tv.setTextColor(Color.parseColor("#1351BD"))
        } else {
            platcommit_card_tv.text = "无可用券"
            platcommit_card_tv.setTextColor(Color.parseColor("#B2B2B2"))
        }
        if (!AppUntil.isStrNull(showData!!.redpacketId)) {
            platcommit_packet_tv.text = showData!!.repacketStr
            platcommit_packet_tv.setTextColor(Color.parseColor("#1351BD"))
        } else {
            platcommit_packet_tv.text = "无可用红包"
            platcommit_packet_tv.setTextColor(Color.parseColor("#B2B2B2"))
        }
        val allcuponStr = showData!!.allDiscount
        platcommit_order_allcupon.text = "￥" + allcuponStr
        val orderPriceStr = showData!!.realPayStr
        platcommit_order_price_tv.text = "" + orderPriceStr
        // The submit button repeats the real-pay total, so it changes on every price update.
        platcommit_bnt.text = "（合计" + orderPriceStr + "元）提交订单"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. Any exception in the block, such as a null
        // data intent or a failed cast, is caught and dropped, so the screen keeps its previous
        // state.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 1000) {
                    platcommit_liuyan.text = data!!.getStringExtra("mark")
                } else if (1001 == requestCode) { //新增地址返回刷新
                    // reset true clears the address; otherwise the address is applied only when
                    // hasAddress is true, and left as is when it is false.
                    val reset = data!!.getBooleanExtra("reset", false)
                    if (!reset) {
                        val hasAddress = data.getBooleanExtra("hasAddress", false)
                        if (hasAddress) {
                            val address =
                                data.getSerializableExtra("address_list_address") as AddressInfo
                            setAddressInfo(address)
                        }
                    } else {
                        setAddressInfo(null)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 设置地址是否显示
     */
    private fun setAddressVisiable() {
        // The panel choice tests for null only; setAddressInfo calls this after each change.
        if (receAddressId == null) {
            platcommit_address_has.visibility = View.GONE
            platcommit_address_no.visibility = View.VISIBLE
        } else {
            platcommit_address_has.visibility = View.VISIBLE
            platcommit_address_no.visibility = View.GONE
        }
    }

    private var receAddressId: String? = null //收货地址

    private fun setAddressInfo(address: AddressInfo?) {
        if (address != null) {
            receAddressId = address.idVal
            // The street address and room number are joined with no separator.
            val addressInfo = address.address + address.roomNum
            platcommit_address_address.text = addressInfo
            platcommit_address_user_name.text = address.fullName
            platcommit_address_user_tel.text = address.phone
        } else {
            receAddressId = null
            platcommit_address_address.text = ""
            platcommit_address_user_name.text = ""
            platcommit_address_user_tel.text = ""
        }
        setAddressVisiable()
    }

    // Codes 3000, 3001 and 3002 show the same toast and then the dialog. Code 1 shows only the
    // dialog, and any other code does nothing.
    fun onGoodsFaiToExp(code: Int, ids: String) {
        if (code == 3000) {
            toast("商品已失效，请重新选择")
            showNotAllFailGoods(ids)
        } else if (code == 3001) {
            toast("商品已失效，请重新选择")
            showNotAllFailGoods(ids)
        } else if (code == 3002) {
            toast("商品已失效，请重新选择")
            showNotAllFailGoods(ids)
        } else if (code == 1) { //部分失败
            showNotAllFailGoods(ids)
        }
    }

    private fun showNotAllFailGoods(ids: String?) {
        // Nothing is shown for a null id string, an empty one, or the literal text "null";
        // choosing to continue reloads the submit data.
        if (!TextUtils.isEmpty(ids) && ids != "null") {
            val toastStr = "部分商品失效，是否继续购买有效商品？"
            val listener = object : BackDialog.BackListener {
                override fun back(type: Int) {
                    if (type == 2) {
                        getPlatOrderSubmitInfo()
                    }
                }
            }
            BackDialog(context!!, listener, toastStr, "取消", "继续").show()
        }
    }
}
