/*
 * Drives an order confirmation screen for one shop's cart. The caller supplies ids through
 * setCommitorderData, and then initData wires the click handlers and registers observers on
 * CommitOrderViewModel. It also fires the shop/address and order-detail requests. The LiveData
 * callbacks fill the shared shopAddInfo and showData. Coupon and red-packet picks, activity merges
 * and best-packet results then change showData in place, and each change is followed by dealPrice
 * to redraw every price label. Submission checks the pickup time, delivery mode, location and item
 * count before sending the order. On success the cart entries are deleted and the pay screen
 * opens.
 */
package com.solmetec.appclient.comorder

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.address.SeleteAddressListActivity
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.comorder.bean.BusinessItem
import com.solmetec.appclient.comorder.bean.NewComOrderShowData
import com.solmetec.appclient.comorder.bean.NewOrderActivityData
import com.solmetec.appclient.comorder.bean.ShopAndAddressData
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.dialog.CommOrderTimeDialog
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
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.NavigationUntil
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.view.custlistview.MyListView

/**
 * Acts as the pickup-time dialog callback, the address view's listener, and the dismiss listener
 * for the coupon and red-packet dialogs.
 */
class NewCommitOrderFragment : CustomFragment(), CommOrderTimeDialog.TimeCallBackListener, NewCommitAddressView.NewCommitAddressListener, DialogInterface.OnDismissListener {
    //newCommorderAdapter
    private var mAdapter: NewCommitOrderAdapter? = null
    /**
     * Sent with the order-detail request so the server can resolve which cart this order covers.
     */
    private var shoppingCartId: String? = null //购物车id
    private var goodsIds: String? = null
    private var shopId: String? = null
    /**
     * Passed unchanged into the submit call, which throws if it was never set.
     */
    private var selleCode: String? = null
    /**
     * True while the goods list is expanded past MAX_PRODUCTS_NUM; only toggleShowAllGoods flips
     * it.
     */
    private var isAll = false
    private var shopName: String? = ""
    /**
     * The collapsed goods list shows at most this many lines; with more, the "查看更多" row appears.
     */
    private val MAX_PRODUCTS_NUM = 2
    /**
     * Day and slot indices of the current pickup choice, handed back to CommOrderTimeDialog so it
     * reopens on that choice.
     */
    private var leftSele = 0
    private var rightSele = 0
    /**
     * Start and end of the pickup window as "<date> HH:mm:00"; both stay null until dealSelectTime
     * runs, and submission refuses to proceed without them.
     */
    private var takeGoodsTime1: String? = null
    private var takeGoodsTime2: String? = null
    /**
     * Id of the chosen receiving address; filled from the server's default address and from the
     * address picker, and required when delivery mode is "2".
     */
    private var receAddressId: String? = null
    private var shopAddInfo: ShopAndAddressData? = null
    /**
     * Current pricing and goods state; replaced by each order-detail response and patched in place
     * by discount selections.
     */
    private var showData: NewComOrderShowData? = null
    private var viewModel: CommitOrderViewModel? = null
    /**
     * At most one selection dialog is referenced at a time; onDismiss drops the reference.
     */
    private var selectDialog: BaseSelectDialog? = null

    /**
     * 显示类型
     */
    private var showType = 2
    /**
     * The view model is assigned before the base setup runs, so it is non-null when initData
     * registers observers and fires requests.
     */
    override fun initView() {
        viewModel = AppUntil.obtainViewModel<CommitOrderViewModel>(this, CommitOrderViewModel::class.java)
        super.initView()
    }

    override fun getContentId(): Int {
        return R.layout.fragment_commorder
    }

    /**
     * Must be called before initData, because the first requests are built from shopId and
     * shoppingCartId; concatenating a null into a string yields the text "null".
     */
    fun setCommitorderData(selleCode: String,
                           shopId: String,
                           shoppingCartId: String,
                           goodsIds: String,
                           showType: Int) {
        this.shoppingCartId = shoppingCartId
        this.goodsIds = goodsIds
        this.shopId = shopId
        this.selleCode = selleCode
        this.showType = showType
    }

    /**
     * Resets both pickup indices to 0 and preselects the first day's first slot. Preselects nothing
     * if businessLists is null or empty; throws if the first rightList is empty.
     */
    fun setTimes() {
        val times = shopAddInfo!!.businessLists
        leftSele = 0
        rightSele = 0
        if (times == null || times.size == 0) return
        // Throws if the first business day entry is null.
        val `values` = times[0]!!
        // dealSelectTime reads indices 0 and 1 of this slot, so each slot needs a start and an end
        // string.
        val time = `values`.getRightList()[0]
        dealSelectTime(`values`, time)
    }

    //处理价格的显示
    private fun dealPrice() {
        val showData = showData!!
        view!!.findViewById<TextView>(R.id.commorder_goodsprice).setText(showData.allShowPriceStr)//商品总额
        view!!.findViewById<TextView>(R.id.commorder_goodusesprice).setText(showData.showShareStr)//参与满减活动
        view!!.findViewById<TextView>(R.id.commorder_goodunusesprice).setText(showData.showNoShareStr)//不参与满减活动
        view!!.findViewById<TextView>(R.id.commorder_manjian).setText(showData.manJianPriceStr)//满减价格
        // A chosen coupon shows its text in blue, and no coupon shows the grey placeholder; the
        // red-packet row below follows the same rule.
        if (!AppUntil.isStrNull(showData.couponId)) {
            view!!.findViewById<TextView>(R.id.commorder_card_tv).setText(showData.couponShowStr)//优惠券
            view!!.findViewById<TextView>(R.id.commorder_card_tv).setTextColor(Color.parseColor("#1351BD"))
        } else {
            view!!.findViewById<TextView>(R.id.commorder_card_tv).setText("无可用券") //优惠券
            view!!.findViewById<TextView>(R.id.commorder_card_tv).setTextColor(Color.parseColor("#B2B2B2"))
        }
        if (!AppUntil.isStrNull(showData.redpacketId)) {
            view!!.findViewById<TextView>(R.id.commorder_packet_tv).setText(showData.repacketStr) //红包
            view!!.findViewById<TextView>(R.id.commorder_packet_tv).setTextColor(Color.parseColor("#1351BD"))
        } else {
            view!!.findViewById<TextView>(R.id.commorder_packet_tv).setText("无可用红包") //红包
            view!!.findViewById<TextView>(R.id.commorder_packet_tv).setTextColor(Color.parseColor("#B2B2B2"))
        }
        val allcuponStr = showData.allDiscount //总优惠
        view!!.findViewById<TextView>(R.id.commorder_order_allcupon).setText("￥" + allcuponStr)
        val orderPriceStr = showData.realPayStr
        view!!.findViewById<TextView>(R.id.commorder_order_price_tv).setText("￥" + orderPriceStr)
        view!!.findViewById<TextView>(R.id.commorder_bnt).setText("（合计" + orderPriceStr + "元）提交订单")
    }

    /**
     * Listeners and views are set up, and observers are registered, before the two requests go
     * out; the content state is shown at once rather than after the responses arrive.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The address view follows this fragment's lifecycle: it is initialised with the saved
        // state here, and save, pause, resume and destroy are forwarded to it below.
        view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear).initMap(savedInstanceState)
        setListener()
        initViews()
        upDataUi()
        getNewCommitOrderTopInfo()
        getNewCommitOrderSubmitInfo()
        showView(CallBackType.SUCCESS)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear).onSaveInstanceState(outState)
    }

    override fun onPause() {
        // findViewById may return null here, so the forward is skipped in that case, while view!!
        // still requires the fragment view to exist.
        if (view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear) != null)
            view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear).onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear) != null)
            view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear).onResume()
    }

    override fun onDestroyView() {
        if (view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear) != null)
            view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear).onDestroy()
        super.onDestroyView()
    }

    private fun initViews() {
        view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear).setShowViewType(showType)
        mAdapter = NewCommitOrderAdapter(context)
        view!!.findViewById<MyListView>(R.id.commorder_goods_rv).setAdapter(mAdapter)
        // The pickup phone is prefilled from the stored "phone" preference, falling back to empty.
        val phone = AppAppliction.appliction.preShare.getString("phone", "")
        view!!.findViewById<EditText>(R.id.commorder_zt_tel).setText(phone)
        // The submit button starts selected and clickable; commitOrderOk later turns clickability
        // off.
        view!!.findViewById<TextView>(R.id.commorder_bnt).isSelected = true
        view!!.findViewById<TextView>(R.id.commorder_bnt).isClickable = true
    }

    //添加点击事件
    fun setListener() {
        view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear).setListener(this)
        //优惠券
        view!!.findViewById<LinearLayout>(R.id.commorder_card_linear).onNoDoubleClick { selectCoupon() }
        //选择红包
        view!!.findViewById<LinearLayout>(R.id.commorder_packet_linear).onNoDoubleClick { selectPacket() }
        //提交订单
        view!!.findViewById<TextView>(R.id.commorder_bnt).onNoDoubleClick { commitOrderinfo() }
        //加入留言
        view!!.findViewById<TextView>(R.id.commorder_liuyan).onNoDoubleClick { toRemark() }
        // The remark text and its icon open the same remark editor.
        view!!.findViewById<ImageView>(R.id.iv_liuyan).onNoDoubleClick { toRemark() }
        view!!.findViewById<LinearLayout>(R.id.commorder_shop_call).onNoDoubleClick { callShopPhone() }
        view!!.findViewById<LinearLayout>(R.id.commorder_allCounts).onNoDoubleClick { toggleShowAllGoods() }
        view!!.findViewById<TextView>(R.id.commorder_shop_name).onNoDoubleClick { }
        //是否显示不可用项优惠:
        view!!.findViewById<ImageView>(R.id.commorder_price_down).onNoDoubleClick { isCanUsePriceIsShow() }
        view!!.findViewById<LinearLayout>(R.id.commorder_coupon_note).onNoDoubleClick { toCouponNote() }
    }

    /*-----------------------------------------------网络请求-------------------------------------------------------*/
    //查询最优红包
    private fun getBestRedPacket() {
        // The price that excludes red packets defaults to "0" when unknown; the answer comes back
        // through bestPacket into setBestRecket.
        val noCintainRedPrice = if (showData?.noContainRedPrice != null) showData?.noContainRedPrice else "0"
        viewModel!!.getBestRedPacket(shopId!!, noCintainRedPrice!!)
    }

    //顶部信息
    private fun getNewCommitOrderTopInfo() {
        // The response arrives through shopAndAddress and lands in setShopAddressInfo.
        viewModel!!.getNewCommitOrderTopInfo("" + shopId, "" + 0)
    }

    //订单详情数据  展示信息
    private fun getNewCommitOrderSubmitInfo() {
        // The response arrives through newOrderShowData, and setOrderShowData replaces showData
        // wholesale, which discards any local coupon or packet choice.
        viewModel!!.getNewCommitOrderSubmitInfo("" + shopId, "" + 0, "" + shoppingCartId)
    }

    //合并优惠
    private fun getActivityMerge(userCouponId: String?) {
        // Nothing is requested without a shop; otherwise sumPrice and sharePrice must already be
        // loaded or the `!!` throws.
        if (shopId != null) {
            val allPrice = showData!!.sumPrice!!

            //可参与总优惠
            val orderSharePrice = showData!!.sharePrice!!

            var cId = userCouponId
            // A blank coupon id is sent as an empty string, which asks for the merge without any
            // coupon; the result returns through newOrderActivityData.
            if (AppUntil.isStrNull(cId)) {
                cId = ""
            }
            viewModel!!.getActivityMerge(shopId!!, "0",
                    "" + allPrice, "" + orderSharePrice, "" + cId)
        }
    }

    //提交成功删除购物车
    private fun deleteShopCard() {
        // Uses the goods ids from the loaded order data, not the goodsIds field, and sends an
        // empty list when they are missing.
        val goodsIds = if (showData?.goodsIds != null) showData?.goodsIds else ""
        viewModel!!.deleteShopCard(shopId!!, goodsIds!!)
    }

    //监听刷新
    private fun upDataUi() {
        viewModel!!.apply {
            setBaseUpdata(viewModel!!)
            //提交订单成功
            commitOrderOk().observe(this@NewCommitOrderFragment, Observer { map -> this@NewCommitOrderFragment.commitOrderOk(map!!) })
            // Both "code" and "data" must be present in the error map, or the `!!` throws inside
            // the observer.
            commitOrderPriceErr.observe(this@NewCommitOrderFragment, Observer { map ->
                val code = map!!["code"]!!
                val data = map["data"]!!
                dealPriceErrCodeDialog(code, data)
            })
            bestPacket.observe(this@NewCommitOrderFragment, Observer { s -> setBestRecket(s) })
            commitGoodsErr.observe(this@NewCommitOrderFragment, Observer { data -> showNotAllFailGoods(data) })
            shopAndAddress.observe(this@NewCommitOrderFragment, Observer { data -> setShopAddressInfo(data) })
            newOrderShowData.observe(this@NewCommitOrderFragment, Observer { data -> setOrderShowData(data) })
            newOrderActivityData.observe(this@NewCommitOrderFragment, Observer { data -> setNewShowAcitivityData(data) })
        }
    }


    /////////////////////////////////////业务逻辑///////////////////////////////////////////////////////////////////
    fun commitOrderOk(data: Map<String, Any>) {
        view!!.findViewById<TextView>(R.id.commorder_bnt).isClickable = false
        view!!.findViewById<TextView>(R.id.commorder_bnt).isFocusable = false
        deleteShopCard() //删除购物车已提交的商品
        // A missing key turns into the text "null" via toString.
        toWingsPay(data["orderCode"].toString(), data["orderAmount"].toString())
    }

    //支付界面
    fun toWingsPay(orderCode: String, orderAmount: String) {
        val payIntent = Intent(requireContext(), PayorderActivity::class.java)
        // 1000 × 60 × 15 = 900000 ms, a fifteen-minute payment countdown handed to the pay screen.
        val downTime: Long = 1000 * 60 * 15 //默认15分钟
        payIntent.putExtra("downTime", downTime)
        payIntent.putExtra("orderCode", orderCode)
        payIntent.putExtra("orderAmount", orderAmount)
        payIntent.putExtra("shopName", shopName)
        payIntent.putExtra("orderType", "1")
        startActivity(payIntent)
        // The host activity is finished after launching payment, so going back does not return to
        // this order form.
        root().finish()
    }

    //价格异常选择
    private fun dealPriceErrCodeDialog(code: String, data: String) {
        var toastStr = "订单存在需要重新计算价格的商品，是否继续？"
        // Code 2003 asks about the red packet and 2001 about the coupon; every other code, 2002
        // included, uses the generic recalculation prompt.
        if (code == "2003") {
            toastStr = "需要重新选择红包，是否继续"
        } else if (code == "2001") {
            toastStr = "需要重新选择优惠券，是否继续"
        }
        BackDialog(requireContext(), object : BackDialog.BackListener {
            override fun back(type: Int) {
                // Only the second button ("继续") applies the recovery; cancelling leaves the order
                // as it is.
                if (type == 2) dealPriceErrCode(code, data)
            }

        }, toastStr, "取消", "继续").show()
    }

    //处理价格异常
    private fun dealPriceErrCode(code: String, data: String) {
        // For 2003 only the red packet is cleared and a new best packet is fetched. For 2001 and
        // 2002 coupon, full-reduction and packet are all cleared and the order data is reloaded.
        // For 2000 the order data is reloaded without clearing anything, and other codes are
        // ignored.
        if (code == "2003") {
            reSetRedPacket() //重新设置红包
            dealPrice()
            getBestRedPacket()

            //设置最优红包
        } else if (code == "2001" || code == "2002") {
            reSetCouponMainjian()
            reSetRedPacket()
            dealPrice()
            getNewCommitOrderSubmitInfo()

            //刷新 从新设置
        } else if (code == "2000") {
            getNewCommitOrderSubmitInfo()
        }
    }


    //设置最优红包
    private fun setBestRecket(it: Map<String, Any>?) {
        // A response without idVal clears the packet instead; in both cases the prices are
        // redrawn.
        if (it != null && it["idVal"] != null) {
            showData!!.redpacketId = "" + it["idVal"]
            // The money value is parsed via its text form, so an integral value such as 300
            // becomes 300L, while text with a decimal point would throw.
            showData!!.redpacketMoney = (it["money"].toString() + "").toLong()
        } else {
            reSetRedPacket()
        }
        dealPrice()
    }

    //设置 处理的优惠数据
    private fun setNewShowAcitivityData(activityData: NewOrderActivityData?) {
        // All eight discount fields are overwritten together from the merge result; the labels are
        // redrawn even when either side is null.
        if (showData != null && activityData != null) {
            showData!!.couponId = activityData.couponId
            showData!!.couponMoney = activityData.couponMoney
            showData!!.minusAmount = activityData.minusAmount
            showData!!.fullAmount = activityData.fullAmount
            showData!!.redpacketId = activityData.redpacketId
            showData!!.redpacketMoney = activityData.redpacketMoney
            showData!!.sumDiscount = activityData.sumDiscount
            showData!!.realPayPrice = activityData.realPayPrice
        }
        dealPrice()
    }

    //设置单个商品数据
    private fun setOrderShowData(showData1: NewComOrderShowData) {
        showData = showData1
        // With 5 item lines and allGoodsCount 7, the list shows 2 lines and the row reads
        // "共7件，查看更多"; with 2 or fewer lines the row is hidden.
        val list = showData1.getShowList(MAX_PRODUCTS_NUM)
        val allCount = showData1.getItemCount()
        val allGoodsCount = showData1.allGoodsCount
        if (allCount > MAX_PRODUCTS_NUM) {
            view!!.findViewById<LinearLayout>(R.id.commorder_allCounts).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.commorder_count).setText("共" + allGoodsCount + "件，查看更多")
        } else {
            view!!.findViewById<LinearLayout>(R.id.commorder_allCounts).visibility = View.GONE
        }
        mAdapter?.setList(list)
        mAdapter?.notifyDataSetChanged()
        dealPrice()
    }

    //设置地址信息
    private fun setShopAddressInfo(it: ShopAndAddressData?) {
        shopAddInfo = it
        // A null response leaves the earlier shop info in place but still replaces the field with
        // null.
        if (shopAddInfo != null) {
            val it = shopAddInfo!!
            // The server's address becomes the current receiving address, and setTimes then resets
            // the pickup choice to the first slot.
            receAddressId = it.address?.idVal
            view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear).setAddressInfo(it.address, it.stateCode)
            view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear).setShopInfo(it.shopAddress, it.longitude, it.latitude)
            shopName = it.shopName
            //设置商家可自提时间
            setTimes()
            view!!.findViewById<TextView>(R.id.commorder_shop_name).setText(shopName)
        }
    }

    //重置红包
    private fun reSetRedPacket() {
        // Red packets are cleared to null while coupons are cleared to an empty string; dealPrice
        // shows the placeholder for both.
        showData?.redpacketId = null
        showData?.redpacketMoney = 0
    }

    //重置优惠券和满减
    private fun reSetCouponMainjian() {
        showData?.couponId = ""
        showData?.couponMoney = 0
        showData?.fullAmount = 0
        showData?.minusAmount = 0
    }

    //拨打商家电话
    private fun callShopPhone() {
        // Each number becomes one sheet entry that dials it, and the sheet is shown only when
        // there is at least one number.
        if (shopAddInfo == null) return
        val phones = shopAddInfo!!.callPhones
        if (phones == null) return
        val bulid = ActionSheetDialog(context).builder()
        for (p in phones) {
            bulid.addSheetItem(p, ActionSheetDialog.SheetItemColor.BLACK
            ) { AppUntil.getPersionCall(requireContext(), p) }
        }
        if (phones.size > 0) {
            bulid.show()
        }
    }

    /**
     * Type 2 applies a red packet locally without a server call, for example "200" becomes 200L.
     * Type 1 clears coupon, full reduction and packet, and then asks the server to merge discounts
     * for the new coupon. Other types are ignored.
     */
    fun onItemSelect(selectType: Int, selectId: String, selectMony: String) {
        if (selectType == 2) {
            if (showData != null) { //选择对应的红包
                showData!!.redpacketId = selectId
                showData!!.redpacketMoney = selectMony.toLong()
            }
            dealPrice()
        } else if (selectType == 1) { //重新计算优惠
            val userCouponId = selectId
            reSetCouponMainjian()
            reSetRedPacket()
            dealPrice()
            getActivityMerge(userCouponId)
        }
    }

    /**
     * Releases the dialog reference so the next selection starts from a fresh dialog.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        if (selectDialog != null) selectDialog = null
    }

    /**
     * 选择优惠券
     */
    private fun selectCoupon() {
        // Needs a logged-in user, then a selected location, and then loaded showData, or the `!!`
        // throws.
        if (AppUntil.isLogin()) {
            val localInfo = LocationManager.getInstance().selectLocation
            if (localInfo != null) {
                val couId = showData?.couponId ?: ""
                val couMoney = if (showData?.couponMoney != null) showData?.couponMoney else 0L
                val jsonStr = showData!!.getCardjsonGoods(shopId!!, localInfo.adCode)

                //开始请求选择优惠卷buildBunld
                val selectData = SelectData(shopId, 1, jsonStr, localInfo.adCode)
                selectDialog = null
                selectDialog = CardSelectDialog()
                // Type 1 marks a coupon dialog, and the current coupon id and amount are passed so
                // it can show the existing choice.
                val bundle = selectDialog?.buildBunld(couId, "" + couMoney, 1, selectData)
                selectDialog?.setArguments(bundle)
                selectDialog?.setOnDismissListener(this)
                selectDialog?.show(root().getSupportFragmentManager(), "card_dialog_fragment")
            } else toast("定位失败")
        } else {
            LoginActivity.toLogin(requireContext(), 1)
        }
    }

    //选择红包
    private fun selectPacket() {
        if (AppUntil.isLogin()) {
            // Does nothing when no shop id was set.
            if (shopId != null) {
                val redid = showData?.redpacketId ?: ""
                val redMoney = if (showData?.redpacketMoney != null) showData?.redpacketMoney else 0L
                val noCintainRedPrice = if (showData?.noContainRedPrice != null) showData?.noContainRedPrice else "0"
                val selectData = SelectData(1, shopId!!, noCintainRedPrice!!)
                selectDialog = null
                selectDialog = RedSelectDialog()
                // Type 2 marks a red-packet dialog, which matches the type onItemSelect treats as
                // a packet choice.
                val bundle = selectDialog?.buildBunld(redid, "" + redMoney, 2, selectData)
                selectDialog?.setArguments(bundle)
                selectDialog?.setOnDismissListener(this)
                selectDialog?.show(root().getSupportFragmentManager(), "red_dialog_fragment")
            }
        } else {
            LoginActivity.toLogin(requireContext(), 1)
        }
    }

    //添加留言
    private fun toRemark() {
        val mIntent = Intent(context, AddRemarkActivity::class.java)
        mIntent.putExtra("twings_type", 1)
        var liuyan = view!!.findViewById<TextView>(R.id.commorder_liuyan).text.toString()
        if (AppUntil.isStrNull(liuyan)) liuyan = ""
        mIntent.putExtra("liuyan", liuyan)
        // Request 1000 returns the edited text in the "mark" extra, which onActivityResult writes
        // back into the remark field.
        startActivityForResult(mIntent, 1000)
    }

    /**
     * 显示所有商品或者全部商品
     */
    private fun toggleShowAllGoods() {
        val showData1 = showData!!
        val allCount = showData1.getItemCount()
        val allGoodsCount = showData1.allGoodsCount
        var itemShowCount = 0
        var showCountStr: String? = ""
        // Only acts when there are more than MAX_PRODUCTS_NUM lines: with 5 lines the first tap
        // shows all 5 with "收起" and an up arrow, and the next tap returns to 2 lines.
        if (allCount > MAX_PRODUCTS_NUM) {
            var resId = 0
            if (isAll) {
                itemShowCount = MAX_PRODUCTS_NUM
                isAll = false
                showCountStr = "共" + allGoodsCount + "件，查看更多"
                resId = R.mipmap.gray_downs
            } else {
                itemShowCount = allCount
                isAll = true
                showCountStr = "收起"
                resId = R.mipmap.gray_up
            }
            val list = showData1.getShowList(itemShowCount)
            mAdapter!!.setList(list)
            mAdapter!!.notifyDataSetChanged()
            view!!.findViewById<ImageView>(R.id.commorder_isup).setImageResource(resId)
            view!!.findViewById<TextView>(R.id.commorder_count).setText(showCountStr)
        }
    }

    //券的注释
    private fun toCouponNote() {
        val ins = Intent(context, CouponNoteActivity::class.java)
        startActivity(ins)
    }

    //不可用商品优惠
    private fun isCanUsePriceIsShow() {
        // Toggles the section that splits goods into those that do and do not join the
        // full-reduction offer, and swaps the arrow to match.
        if (view!!.findViewById<LinearLayout>(R.id.commorder_gooduse).visibility == View.VISIBLE) {
            view!!.findViewById<LinearLayout>(R.id.commorder_gooduse).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.commorder_price_down).setImageResource(R.mipmap.gray_fill_down)
        } else {
            view!!.findViewById<ImageView>(R.id.commorder_price_down).setImageResource(R.mipmap.gray_fill_up)
            view!!.findViewById<LinearLayout>(R.id.commorder_gooduse).visibility = View.VISIBLE
        }
    }

    //选择地址
    override fun selectAddress() {
        if (AppUntil.isLogin()) {
            if (shopAddInfo != null) {
                // The shop's coordinates and maximum delivery distance let the address list judge
                // which addresses can be served; the current address id is passed so it can be
                // marked.
                val latitude = shopAddInfo!!.latitude.toString() + ""
                val longitude = shopAddInfo!!.longitude.toString() + ""
                val maxDistanceToSend = shopAddInfo!!.maxDistanceToSend
                val intentUtil = Intent(requireContext(), SeleteAddressListActivity::class.java)
                intentUtil.putExtra("address_list_type", 1)
                intentUtil.putExtra("twings_type", 1)
                if (TextUtils.isEmpty(receAddressId))
                    intentUtil.putExtra("address_ids", "")
                else
                    intentUtil.putExtra("address_ids", receAddressId)
                intentUtil.putExtra("address_list_latitude", latitude)
                intentUtil.putExtra("address_list_longitude", longitude)
                intentUtil.putExtra("address_list_max", maxDistanceToSend)
                // Request 1001 is handled in onActivityResult, which either applies the picked
                // address or clears it.
                startActivityForResult(intentUtil, 1001)
            } else {
                toast("出错了")
            }
        } else {
            LoginActivity.toLogin(requireContext(), 1)
        }
    }

    //提交订单信息
    private fun commitOrderinfo() {
        // Checks run in order: login, pickup window, delivery-mode rules, location and then goods
        // count, and the first failure shows a toast and stops.
        if (AppUntil.isLogin()) {
            val localInfo = LocationManager.getInstance().selectLocation
            val leaveWord = view!!.findViewById<TextView>(R.id.commorder_liuyan).text.toString().trim()
            var contactPhone = ""
            val dispatchType = view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear).getDispathchType()
            // Both times are set only by dealSelectTime, so a slot must have been preselected by
            // setTimes or picked in the dialog.
            if (!ToolUntil.checkStr(takeGoodsTime1) || !ToolUntil.checkStr(takeGoodsTime2)) {
                toast("请选择时间")
                return
            }
            // Mode "1" needs the pickup phone and mode "2" needs a receiving address; other modes
            // skip both checks, and the phone is sent only for mode "1".
            if (dispatchType == "1") {
                contactPhone = view!!.findViewById<EditText>(R.id.commorder_zt_tel).text.toString()
                if (TextUtils.isEmpty(contactPhone)) {
                    toast("自提电话不能为空")
                    return
                }
            } else if (dispatchType == "2") {
                if (TextUtils.isEmpty(receAddressId)) {
                    toast("请选择收货地址")
                    return
                }
            }
            if (localInfo != null) {
                val allCount = if (showData?.getItemCount() != null) showData?.getItemCount() else 0
                if (allCount!! > 0) {
                    // Missing full-reduction amounts are sent as 0.
                    val full: Long = if (showData?.fullAmount != null) showData?.fullAmount!! else 0
                    val min: Long = if (showData?.minusAmount != null) showData?.minusAmount!! else 0
                    val jsonStr = showData!!.goodsIdsList
                    // selleCode, shopId, shopName and the delivery mode must be non-null here or
                    // the call throws before anything is sent.
                    viewModel!!.commitOrderinfo(full, min, selleCode!!,
                            shopId!!, shopName!!, localInfo, jsonStr,
                            showData!!.couponId, showData!!.redpacketId, dispatchType!!,
                            takeGoodsTime1!!, takeGoodsTime2!!, leaveWord,
                            contactPhone, receAddressId, "0")
                } else toast("没有可提交的商品")
            } else toast("获取地址信息失败")
        } else {
            LoginActivity.toLogin(requireContext(), 1)
        }
    }

    //设置商家可自提时间
    override fun timeBack(code: Long, left: Int, right: Int, `val`: Any, timeval: Any) {
        // Only code 1 applies the pick; the indices are stored so the dialog reopens on this
        // choice.
        if (code == 1L) {
            leftSele = left
            rightSele = right
            dealSelectTime(`val`, timeval)
        }
    }

    private fun dealSelectTime(`val`: Any, timeval: Any) {
        // Expects the slot as a string list of start and end. For ["09:00", "10:00"] the view
        // shows the day label followed by "09:00--10:00", and the stored times end in " 09:00:00"
        // and " 10:00:00".
        val timeStr = timeval as MutableList<String>
        val item = `val` as BusinessItem
        val yeayDateStr = item.getYearDateStr()
        val showStr = timeStr[0] + "--" + timeStr[1]
        val date_time = item.getShowLeftStr() + " " + showStr
        view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear).setShowTimeDate(date_time)
        takeGoodsTime1 = yeayDateStr + " " + timeStr[0] + ":00"
        takeGoodsTime2 = yeayDateStr + " " + timeStr[1] + ":00"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled, and any exception (a missing extra or a failed
        // cast) is swallowed and leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 1000) {
                    view!!.findViewById<TextView>(R.id.commorder_liuyan).text = data!!.getStringExtra("mark")
                } else if (1001 == requestCode) {
                    val reset = data!!.getBooleanExtra("reset", false)
                    var stateCode = view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear).getStateCodes()
                    // A reset clears the address and forces state code 0; without a reset, the
                    // address applies only when hasAddress is true, keeping the view's current
                    // state code.
                    if (reset) {
                        stateCode = 0
                    }
                    if (!reset) {
                        val hasAddress = data.getBooleanExtra("hasAddress", false)
                        if (hasAddress) {
                            val address = data.getSerializableExtra("address_list_address") as AddressInfo
                            setAddressifno(address, stateCode)
                        }
                    } else {
                        setAddressifno(null, stateCode)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    //设置地址
    private fun setAddressifno(address: AddressInfo?, stateCode: Int) {
        // A null address also clears receAddressId, so delivery mode "2" then blocks submission
        // until an address is chosen.
        receAddressId = address?.idVal
        view!!.findViewById<NewCommitAddressView>(R.id.commorder_address_linear).setAddressInfo(address, stateCode)
    }

    /**
     * 商品失效 是否继续提交
     */
    fun onGoodsFaiToExp(code: Int, ids: String) {
        // Codes 3000 to 3002 add a toast before the prompt, code 1 shows only the prompt, and
        // other codes do nothing.
        if (code == 3000 || code == 3001 || code == 3002) {
            toast("商品已失效，请重新选择")
            showNotAllFailGoods(ids)
        } else if (code == 1) { //部分商品失效
            showNotAllFailGoods(ids)
        }
    }

    //是否继续下单
    private fun showNotAllFailGoods(ids: String?) {
        // Empty ids and the literal text "null" show nothing; choosing "继续" reloads the order data
        // so that only valid goods remain.
        if (!TextUtils.isEmpty(ids) && ids != "null") {
            val toastStr = "部分商品失效，是否继续购买有效商品？"
            BackDialog(requireContext(), object : BackDialog.BackListener {
                override fun back(type: Int) {
                    if (type == 2) {
                        getNewCommitOrderSubmitInfo()
                    }
                }

            }, toastStr, "取消", "继续").show()
        }
    }

    /**
     * 上门自提  店家配送
     */
    override fun setZtLinearVis(ztVis: Int) {
        // ztVis is a View visibility constant applied directly to the pickup section.
        view!!.findViewById<LinearLayout>(R.id.commorder_zt_linear).visibility = ztVis
    }

    //是否可以配送
    override fun getIsCanPs(): Boolean {
        // Delivery is allowed only when shop info is loaded and the order total reaches
        // minMoneytoSend: with a minimum of 2000 and a total of 1500 it returns false. A missing
        // total counts as 0, and showData must already be loaded.
        var isCan = false
        if (shopAddInfo != null) {
            val minPrice = shopAddInfo!!.minMoneytoSend
            val allPrice = showData!!.sumPrice ?: 0L
            if (minPrice <= allPrice) {
                isCan = true
            }
        }
        return isCan
    }

    override fun seletTime() {
        // The dialog opens on the stored day and slot indices only when the shop has at least one
        // business day.
        if (shopAddInfo != null && (shopAddInfo!!.businessLists?.size ?: 0) > 0) {
            CommOrderTimeDialog(requireContext(), leftSele, rightSele,
                    shopAddInfo!!.businessLists!!, this).show()
        } else toast("没有数据")
    }

    override fun toNat() {
        // Passes the shop's coordinates, the app name and the shop name to the map navigation
        // helper; without shop info nothing happens.
        if (shopAddInfo != null) {
            val ShopLatitude = shopAddInfo!!.latitude
            val ShopLongitude = shopAddInfo!!.longitude
            val app_name = resources.getString(R.string.app_name)
            val shop_title = shopAddInfo!!.shopName
            NavigationUntil.navToMap(requireContext(), 2, ShopLatitude, ShopLongitude, app_name, shop_title)
        }
    }
}
