/*
 * Drives the order-commit screen for one seckill item. It asks SecKillCommitViewModel for the
 * goods, the deliverable provinces and the default address, and updates the view as each LiveData
 * result arrives. A quantity change is first sent to checkSecKill, and the count shown on screen
 * changes only when the success or error observer answers. The number in seckill_commit_order_num
 * is the single stored quantity, and each total is that number times goodsPrice. An address counts
 * only when its provinceCode is in dispatchAddress, and submitting needs that accepted address; a
 * successful submit opens PayorderActivity and finishes the host activity.
 */
package com.solmetec.appclient.seckill.commitorder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.address.SeleteAddressListActivity
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.dialog.OneBntDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.pay.PayorderActivity
import com.solmetec.appclient.remark.AddRemarkActivity
import com.solmetec.appclient.seckill.SecKillHomeActivity
import com.solmetec.appclient.seckill.bean.SecKillCheckData
import com.solmetec.appclient.seckill.bean.SecKillHomeGoodsBean
import com.solmetec.appclient.seckill.bean.SeckillSherBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.loadsir.callback.CallBackType
import kotlinx.android.synthetic.main.frag_seckill_commit_oeder.*

class SecKillCommitOrderFrags : CustomFragment() {
    // Stays null until initView assigns it; upDataUi force-unwraps it, so it must be set before
    // initData runs.
    var viewmodel: SecKillCommitViewModel? = null
    // Seckill id taken from the "id" argument, or empty when the argument is absent; it is sent
    // with every goods, check and submit request.
    private var idVal = ""

    fun getIdVal(): String {
        return idVal
    }

    fun setIdVal(idVal: String) {
        this.idVal = idVal
    }


    override fun getContentId(): Int {
        return R.layout.frag_seckill_commit_oeder
    }

    override fun initView() {
        idVal = arguments?.getString("id") ?: ""
        viewmodel = AppUntil.obtainViewModel(this, SecKillCommitViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Observers are registered before the three loads start, and the SUCCESS state is shown at
        // once without waiting for any of the results.
        super.initData(savedInstanceState)
        onClicks()
        upDataUi()
        getOrderGoods()
        getDispatchArea()
        getDefaultAddress()
        showView(CallBackType.SUCCESS)
    }

    // Province codes the item can be delivered to, replaced as a whole by setSecSher; while it is
    // empty, every address is rejected.
    private val dispatchAddress: MutableList<String> = mutableListOf()

    //获取可送达区域
    private fun getDispatchArea() {
        viewmodel?.getDispatchArea()
    }

    // Address currently shown, or null when none is chosen or the server rejected it.
    private var addrInfo: AddressInfo? = null
    private fun getDefaultAddress() {
        viewmodel?.getDefaultAddress()
    }

    // Set by setSecGoods; commitOrderinfo refuses to submit while it is null.
    var commitBean: SecKillHomeGoodsBean? = null
    // Non-null only while an accepted address is shown: setAddressifno sets it and setNoAddress
    // clears it.
    private var receAddressId: String? = null
    // Unit price taken from killPrice; a total such as 3 × 1990 = 5970 is passed to
    // PriceUntil.douToStr for display.
    var goodsPrice: Long = 0

    //获取订单商品信息
    private fun getOrderGoods() {
        viewmodel?.getOrderGoods(idVal)
    }

    //检测秒杀库存
    private fun checkSecKill(count: String, actionType: Int, isCommit: Boolean) {
        viewmodel?.checkSecKill(idVal, count, actionType, isCommit)
    }

    //提交订单
    private fun submitOrder(count: String, remark: String, money: String) {
        // Reached only through commitOrderinfo, which first makes sure receAddressId is not empty;
        // that id is set only by setAddressifno, which reads it from a non-null addrInfo.
        viewmodel?.submitOrder(idVal, "" + receAddressId, count, remark, money, addrInfo!!)
    }

    private fun upDataUi() {
        setBaseUpdata(viewmodel!!)
        // The dispatch area and the default address can arrive in either order, so both observers
        // call setSecDefalut and the province check runs again when the second one lands.
        viewmodel?.secSherBean?.observe(this, Observer(this::setSecSher))
        viewmodel?.secDefalutBean?.observe(this, Observer {
            addrInfo = it
            setSecDefalut()
        })
        viewmodel?.secGoodsBean?.observe(this, Observer(this::setSecGoods))
        viewmodel?.checkDataBean?.observe(this, Observer(this::setSecChcheckData))
        viewmodel?.checkDataErr?.observe(this, Observer(this::setSecChcheckDataErr))
        viewmodel?.secCommitData?.observe(this, Observer(this::setSecCommitData))
        viewmodel?.secCommitDataErr?.observe(this, Observer(this::setSecCommitDataErr))
    }

    // Handles a rejected submit. Code 6001 drops the address and asks for a new one. Codes 6002
    // and 6004 send the user to SecKillHomeActivity. Codes 6006 and 6007 re-check the current
    // count with isCommit true, so the commit branch of setSecChcheckDataErr can lower it to the
    // stock or the purchase limit.
    private fun setSecCommitDataErr(errData: ResponseData) {
        when (errData.code) {
            6001 -> {
                //收货地址不在活动范围...
                addrInfo = null
                setNoAddress()
                showAddressToast()
            }
            6002 -> { //遇到库存不足错误...
                var message = "库存不足，去主页看看！"
                secCount(message, object : OneBntDialog.BackListener {
                    override fun back(type: Int) {
                        startActivity(
                            Intent(
                                context,
                                SecKillHomeActivity::class.java
                            )
                        )
                        root().finish()
                    }
                })
            }
            6004 -> { //遇到限时过期错误...
                var message = "秒杀已结束，去主页看看！"
                secCount(message, object : OneBntDialog.BackListener {
                    override fun back(type: Int) {
                        startActivity(
                            Intent(
                                context,
                                SecKillHomeActivity::class.java
                            )
                        )
                        root().finish()
                    }
                })
            }
            6006 -> { //遇到限时销售总量最大值..
                var message = "超过库存数量，调整数量！"
                secCount(message, object : OneBntDialog.BackListener {
                    override fun back(type: Int) {
                        var goodsNum = seckill_commit_order_num.text.toString().toInt()
                        // Sends actionType 2, so if this re-check succeeds, setSecChcheckData
                        // treats it as a decrease and lowers the count by one; if it fails again,
                        // the count is set to the server's limit.
                        checkSecKill("" + goodsNum, 2, true)
                    }
                })

            }
            6007 -> {//遇到限时每人最大值错误..
                var message = "超过限购数量，调整数量！"
                secCount(message, object : OneBntDialog.BackListener {
                    override fun back(type: Int) {
                        var goodsNum = seckill_commit_order_num.text.toString().toInt()
                        checkSecKill("" + goodsNum, 2, true)
                    }
                })
            }

        }
    }

    // Answers a failed quantity check. With isCommit true, codes 6006 and 6007 quietly set the
    // count to stock or buyNum, for example stock 3 gives 3 × goodsPrice. With isCommit false,
    // each code first shows a dialog. A null stock or buyNum falls back to 1.
    private fun setSecChcheckDataErr(errData: SecKillCheckData) {
        if (errData.isCommit) {//提交订单的时候判断...
            when (errData.data!!.code) {
                6006 -> { //遇到限时销售总量最大值..
                    setCountAndMoney(errData.stock ?: 1)
                }
                6007 -> {//遇到限时每人最大值错误..
                    setCountAndMoney(errData.buyNum ?: 1)
                }
            }
        } else {//加减商品的时候判断...
            when (errData.data!!.code) {
                6002 -> { //遇到库存不足错误...
                    var message = "库存不足，去主页看看！"
                    secCount(message, object : OneBntDialog.BackListener {
                        override fun back(type: Int) {
                            startActivity(
                                Intent(
                                    context,
                                    SecKillHomeActivity::class.java
                                )
                            )
                            root().finish()
                        }
                    })
                }
                6004 -> { //遇到限时过期错误...
                    var message = "秒杀已结束，去主页看看！"
                    secCount(message, object : OneBntDialog.BackListener {
                        override fun back(type: Int) {
                            startActivity(
                                Intent(
                                    context,
                                    SecKillHomeActivity::class.java
                                )
                            )
                            root().finish()
                        }
                    })
                }
                6006 -> { //遇到限时销售总量最大值..
                    var message = "超过库存数量，调整数量！"
                    secCount(message, object : OneBntDialog.BackListener {
                        override fun back(type: Int) {
                            setCountAndMoney(errData.stock ?: 1)
                        }
                    })

                }
                6007 -> {//遇到限时每人最大值错误..
                    var message = "超过限购数量，调整数量！"
                    secCount(message, object : OneBntDialog.BackListener {
                        override fun back(type: Int) {
                            setCountAndMoney(errData.buyNum ?: 1)
                        }
                    })
                }
            }
        }
    }

    // Shows a one-button dialog whose button reads "好的"; every caller's listener ignores the type
    // it receives.
    private fun secCount(message: String, backListener: OneBntDialog.BackListener) {
        OneBntDialog(context!!, backListener, "" + message, "好的").show()

    }

    private fun setSecCommitData(datas: Map<String, Any?>) {
        commitOrderOk(datas)
    }

    // Runs after a successful check: type 1 adds one and type 2 removes one from the shown count,
    // for example 2 with type 1 gives 3. Other types leave the count as it is and only recompute
    // the total.
    private fun setSecChcheckData(type: Int) {
        var goodsNum = seckill_commit_order_num.text.toString().toInt()
        when (type) {
            1 -> {
                goodsNum++
            }
            2 -> {
                goodsNum--
                if (goodsNum == 0) {
                    goodsNum = 1
                    AppUntil.toast(context!!, "最少购买一个商品哦~~")
                }
            }
        }
        setCountAndMoney(goodsNum)
    }

    // Writes the count and the total together so they stay in step; for example 4 × 1250 = 5000 is
    // formatted from the string "5000".
    private fun setCountAndMoney(goodsNum: Int) {
        seckill_commit_order_num.text = "" + goodsNum
        val goodsInfo = goodsNum * goodsPrice
        seckill_commit_order_price_tv.text = "￥" + PriceUntil.douToStr(goodsInfo.toString())
    }
    private fun setSecGoods(datas: SecKillHomeGoodsBean?) {
        commitBean = datas
        Seckill_commorder_shop_name.text = commitBean!!.shopName
        // Starts the countdown from difTime as given by the server.
        seckill_commit_order_countdownViewTest1.start(commitBean!!.difTime)
        SimpleLoader.loadImage(
            seckill_commit_order_img,
            commitBean!!.goodsInfo.goodsDefImg,
            R.mipmap.default_img4
        )
        seckill_commit_order_name.text = commitBean!!.goodsInfo.goodsName

        seckill_commit_order_price.text =
            "￥" + PriceUntil.douToStr(commitBean!!.killPrice)
        seckill_commit_order_price_tv.text = "￥" + PriceUntil.douToStr(commitBean!!.killPrice)
        // The price line and the total line both start at the unit price, which matches the total
        // for one item.
        goodsPrice = commitBean!!.killPrice.toLong()
    }

    // Shows the address only when it exists, the dispatch list is not empty and the list holds its
    // provinceCode; any other case clears it, which also clears receAddressId.
    private fun setSecDefalut() {
        if (addrInfo != null) {
            if (dispatchAddress.size > 0) {
                val code = addrInfo!!.provinceCode
                if (!dispatchAddress.contains(code)) {
                    setNoAddress()
                } else {
                    setAddressifno()
                }
            } else {
                setNoAddress()
            }
        } else {
            setNoAddress()
        }
    }

    private fun setSecSher(datas: SeckillSherBean?) {
        if (datas != null) {
            // Replaces rather than appends, so a repeated load does not pile up codes; a null
            // response is ignored and the old list is kept.
            dispatchAddress.clear()
            if (datas.dispatchArea != null && datas.dispatchArea.size > 0) {
                dispatchAddress.addAll(datas.dispatchArea)
            }
            setSecDefalut()
        }
    }


    // Checks the address first, then the goods; when the goods are missing it reloads them and the
    // user has to tap again. The money sent is count × goodsPrice as a plain string.
    fun commitOrderinfo() {
        if (receAddressId.isNullOrEmpty()) {
            AppUntil.toast(context!!, "请选择收货地址")
            return
        }
        if (commitBean == null) {
            AppUntil.toast(context!!, "商品信息获取中，请稍后再试")
            getOrderGoods()
            return
        }
        val goodsnum = seckill_commit_order_num.text.toString()
        val remark = "" + Seckill_commorder_liuyan.text.toString()
        val goodsInfo = goodsnum.toInt() * goodsPrice

        submitOrder("" + goodsnum, "" + remark, "" + goodsInfo)
    }

    // Does no province check of its own; onActivityResult checks dispatchAddress before calling
    // it.
    fun setDefalutAdd(datas: AddressInfo?) {
        addrInfo = datas
        if (datas != null) {
            setAddressifno();
        } else {
            setNoAddress();
        }

    }

    // The dialog runs its action only on the "是" button (type 2); a logged-out user is sent to
    // login with code 1 instead of the address list.
    private fun showAddressToast() {
        showToastDialog(
            "否",
            "是",
            "收货地址不在活动地区，请更改地址！"
        ) {
            if (AppUntil.isLogin()) {
                selectAddress()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }
    }

    private fun setAddressifno() {
        // The id kept here is the one later sent with submitOrder.
        receAddressId = addrInfo!!.idVal
        val address = addrInfo!!.address
        val roomNum = addrInfo!!.roomNum
        // Address and room number are joined with no separator between them.
        val addressInfo = address + roomNum
        commorder_address_select_add_name.text = addressInfo
        commorder_address_user_name.text = addrInfo!!.fullName
        commorder_address_user_tel.text = addrInfo!!.phone
        setAddressVisiable()
    }


    private fun setNoAddress() {
        receAddressId = null
        commorder_address_select_add_name.text = ""
        commorder_address_user_name.text = ""
        commorder_address_user_tel.text = ""
        setAddressVisiable()
    }

    private fun setAddressVisiable() {
        // Does nothing when the layout view cannot be found, so a callback that comes without a
        // view is skipped.
        if (commorder_address_has != null) {

            // The shop-address row is always hidden on this screen, and select_add and has_right
            // are only ever made visible, never hidden, here.
            commorder_address_shop_add.visibility = View.GONE
            if (receAddressId == null) {//显示没有地址
                commorder_address_has.visibility = View.GONE
                commorder_address_no.visibility = View.VISIBLE
            } else {//显示有地址
                commorder_address_select_add.visibility = View.VISIBLE
                commorder_address_has_right.visibility = View.VISIBLE
                commorder_address_has.visibility = View.VISIBLE
                commorder_address_no.visibility = View.GONE
            }
        }
    }

    private fun setMarkStr(str: String) {
        Seckill_commorder_liuyan.text = str
    }

    fun onClicks() {

        // The address row and the empty-address row each need a login before the address picker
        // opens.
        onNoDoubleClick(commorder_address_has) {
            if (AppUntil.isLogin()) {
                selectAddress()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }

        onNoDoubleClick(Seckill_commorder_shop_call) {
            // commitBean is null until the goods have loaded, and the tap does nothing then.
            val phones = commitBean?.shopPhone ?: return@onNoDoubleClick
            showCallDialog(phones)
        }

        // Opens the remark editor with request code 1000 and the current text; the edited text
        // comes back in onActivityResult.
        onNoDoubleClick(Seckill_commorder_liuyan) {
            val mIntent =
                Intent(context!!, AddRemarkActivity::class.java)
            mIntent.putExtra(
                "twings_type",
                4
            )

            var liuyan = Seckill_commorder_liuyan.text.toString()
            if (AppUntil.isStrNull(liuyan)) liuyan = ""
            mIntent.putExtra("liuyan", liuyan)
            startActivityForResult(mIntent, 1000)

        }
        // Asks the server about count + 1 with type 1; the shown count rises only if
        // setSecChcheckData receives the success.
        onNoDoubleClick(seckill_commit_order_add) {
            var goodsNum = seckill_commit_order_num.text.toString().toInt()
            checkSecKill("" + ++goodsNum, 1, false)
        }
        onNoDoubleClick(seckill_commit_order_reduce) {
            // At count 1 a toast is shown and no request is sent, so a check never asks for 0.
            if (seckill_commit_order_num.text.toString().toInt() == 1) {
                AppUntil.toast(context!!, "最少购买一个商品哦~~")
            } else {
                var goodsNum = seckill_commit_order_num.text.toString().toInt()
                checkSecKill("" + --goodsNum, 2, false)
            }
        }
        onNoDoubleClick(seckill_commit_order_bnt) {
            if (AppUntil.isLogin()) {
                commitOrderinfo()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }

        }
        onNoDoubleClick(commorder_address_no) {
            if (AppUntil.isLogin()) {
                selectAddress()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }
    }


    private fun commitOrderOk(data: Map<String, Any?>) {
        // Stops the submit button from being tapped again while the payment screen opens and the
        // host finishes.
        seckill_commit_order_bnt.setClickable(false)
        // Each map value is turned into a string before it is passed on to the payment screen.
        toWingsPay("" + data["orderCode"], "" + data["orderAmount"])

    }

    fun toWingsPay(orderCode: String, orderAmount: String) {
        val payIntent =
            Intent(context!!, PayorderActivity::class.java)
        val downTime = 900000L
        payIntent.putExtra("downTime", downTime)
        payIntent.putExtra("orderCode", orderCode)
        payIntent.putExtra("orderAmount", orderAmount)
        // commitBean must still be loaded here, because a submit can only start once it is
        // non-null.
        payIntent.putExtra("shopName", commitBean!!.shopName)
        payIntent.putExtra("orderType", "12")
        startActivity(payIntent)
        // Finishing the host keeps this order screen out of the back stack behind the payment
        // screen.
        root().finish()
    }

    // Opens the address list with request code 1001, fixed coordinates of "0.0" and a distance of
    // -1, and passes the current address id, or an empty string when there is none.
    private fun selectAddress() {
        val latitude = "0.0"
        val longitude = "0.0"
        val maxDistanceToSend = -1
        val twingsType = 3

        val intentUtil = Intent(context!!, SeleteAddressListActivity::class.java)
        intentUtil.putExtra("address_list_type", 1)
        intentUtil.putExtra("twings_type", twingsType)
        if (TextUtils.isEmpty(receAddressId)) {
            intentUtil.putExtra("address_ids", "")
        } else {
            intentUtil.putExtra("address_ids", receAddressId)
        }

        intentUtil.putExtra("address_list_latitude", latitude)
        intentUtil.putExtra("address_list_longitude", longitude)
        intentUtil.putExtra("address_list_max", maxDistanceToSend)
        startActivityForResult(
            intentUtil,
            1001
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are used; a cancelled editor or picker leaves the remark and the
        // address as they were.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 1000) {//编辑留言
                    val markStr = data!!.getStringExtra("mark")
                    setMarkStr(markStr)
                } else if (1001 == requestCode) //选择地址
                {
                    // A reset result clears the address. Otherwise an address that comes back
                    // outside dispatchAddress brings up the change prompt and leaves the previous
                    // address in place.
                    val reset = data!!.getBooleanExtra("reset", false)
                    if (!reset) {
                        val hasAddress = data!!.getBooleanExtra("hasAddress", false)
                        if (hasAddress) {
                            val info =
                                data.getSerializableExtra("address_list_address") as AddressInfo
                            val code = info.provinceCode
                            if (!dispatchAddress.contains(code)) {
                                showAddressToast()
                            } else {
                                setDefalutAdd(info)
                            }
                        }
                    } else {//设置没有地址;
                        addrInfo = null;
                        setNoAddress();
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 显示确认对话框，点确定时执行action
     */
    fun showToastDialog(cancelStr: String, okStr: String, contentStr: String, action: () -> Unit) {
        // Only type 2 (the OK button) runs action; any other type just lets the dialog close.
        val backListener = object : BackDialog.BackListener {
            override fun back(type: Int) {
                when (type) {
                    2 -> {
                        action()
                    }
                }
            }
        }
        BackDialog(context!!, backListener, contentStr, cancelStr, okStr).show()
    }

    /**
     * 显示拨打电话Dialog
     */
    private fun showCallDialog(pho: String) {
        // Builds a sheet with the shop phone as its only item; tapping it hands the number to
        // AppUntil.getPersionCall.
        val bulid = ActionSheetDialog(context!!).builder()
        bulid.addSheetItem(pho, ActionSheetDialog.SheetItemColor.BLACK,
            ActionSheetDialog.OnSheetItemClickListener { AppUntil.getPersionCall(context!!, pho) })
        bulid.show()
    }
}
