/*
 * Runs the order-confirmation screen for one flash-sale item identified by idVal. initData fires
 * three independent requests: goods and shop details, the list of province codes that can receive
 * delivery, and the user's address list, from which the default address is taken. The screen then
 * lets the user change the quantity, leave a remark, pick an address and call the shop. Submitting
 * runs checkSecKill first and only on success calls submitOrder; a successful submit opens the
 * payment screen and finishes the host activity. The quantity lives only in a TextView, and the
 * totals are recomputed from goodsPrice. The chosen address is held in receAddressId and addrInfo,
 * which must be set or cleared together.
 */
package com.solmetec.appclient.seckill.commitorder

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.address.SeleteAddressListActivity
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.pay.PayorderActivity
import com.solmetec.appclient.remark.AddRemarkActivity
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.seckill.bean.SecKillHomeGoodsBean
import com.solmetec.appclient.seckill.bean.SeckillSherBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.dialog.LoadDialog
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.applib.view.downview.DownView

class SecKillCommitOrderFrag : CustomFragment() {
    //商品数据
    var commitBean: SecKillHomeGoodsBean? = null

    //收货地址Id
    private var receAddressId: String? = null

    //商品单价
    var goodsPrice: Long = 0
    /**
     * Created in initData. Every request method dereferences it with !!, so calling any of them
     * before initData throws.
     */
    var repository: ApiRepository? = null
    /**
     * submitOrder reads city, countyCode and cityCode from this with !!. It must therefore be
     * non-null whenever receAddressId is set, and setDefalutAdd and the clearing paths keep the
     * two in step.
     */
    private var addrInfo: AddressInfo? = null
    override fun getContentId(): Int = R.layout.frag_seckill_commit_oeder
    /**
     * Sent as the item id to getGoodsAndShop, checkSecKill and submitOrder. It must be set through
     * setExtraInfo before initData runs, because initData starts the first request.
     */
    var idVal = ""
    /**
     * Holds the province codes accepted by onActivityResult. It stays empty until getDispatchArea
     * answers, and while it is empty every picked address is rejected.
     */
    private var dispatchAddress: MutableList<String> = mutableListOf()
    /**
     * Shown when checkSecKill starts. It is dismissed on a check error or on either submit
     * outcome, but not on check success, so it stays up across both chained calls.
     */
    var loaddialog: LoadDialog? = null
    fun setExtraInfo(idVal: String) {
        this.idVal = idVal
    }
    /**
     * repository must exist before the three requests that use it. The requests run without
     * waiting for each other, so their responses can arrive in any order and after the listeners
     * below are bound.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        repository = ApiRepository.getInstance()
        loaddialog = LoadDialog()
        getOrderGoods()
        getDispatchArea()
        getDefaultAdd()
        onclicl()
    }

    /**
     * Both address rows, the "has address" row and the "no address" row, lead to the same login
     * check and selectAddress. Only one of the two rows is visible at a time, as set by
     * setAddressVisiable.
     */
    fun onclicl() {
        //地址选择
        requireView().findViewById<LinearLayout>(R.id.commorder_address_has).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                selectAddress()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }
        //联系商家
        requireView().findViewById<LinearLayout>(R.id.Seckill_commorder_shop_call).onNoDoubleClick {
            // Does nothing while the goods response has not arrived or carries no phone number.
            val pho = commitBean?.shopPhone ?: return@onNoDoubleClick
            showCallDialog(pho)
        }
        //留言
        requireView().findViewById<TextView>(R.id.Seckill_commorder_liuyan).onNoDoubleClick {
            val mIntent = Intent(context!!, AddRemarkActivity::class.java)
            // Request code 1000 is matched in onActivityResult, which copies the returned "mark"
            // extra into the remark view.
            mIntent.putExtra("twings_type", 3)
            startActivityForResult(mIntent, 1000)
        }
        //数量添加
        requireView().findViewById<ImageView>(R.id.seckill_commit_order_add).onNoDoubleClick {
            // The displayed text is the only record of the quantity. toInt throws if the view ever
            // holds a non-integer.
            val goodsnum = requireView().findViewById<TextView>(R.id.seckill_commit_order_num).text.toString().toInt()
            val num = goodsnum + 1
            requireView().findViewById<TextView>(R.id.seckill_commit_order_num).text = "" + num
            setMoney(num)
        }
        //数量减少
        requireView().findViewById<ImageView>(R.id.seckill_commit_order_reduce).onNoDoubleClick {
            val goodsnum = requireView().findViewById<TextView>(R.id.seckill_commit_order_num).text.toString().toInt()
            // Quantity never drops below 1: at 1 the tap only shows a toast. No upper limit is
            // enforced here; the count is checked later by checkSecKill.
            if (goodsnum == 1) {
                AppUntil.toast(context!!, "最少购买一个商品哦~~")
            } else {
                val num = goodsnum - 1
                requireView().findViewById<TextView>(R.id.seckill_commit_order_num).text = "" + num
                setMoney(num)
            }
        }
        //提交订单
        requireView().findViewById<TextView>(R.id.seckill_commit_order_bnt).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                commitOrderinfo()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }
        //地址选择2
        requireView().findViewById<LinearLayout>(R.id.commorder_address_no).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                selectAddress()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }
    }

    /**
     * Validates in order: an address first, then the goods data. When the goods data is missing,
     * this also re-requests it, so a later tap can succeed.
     */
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
        val goodsnum = requireView().findViewById<TextView>(R.id.seckill_commit_order_num).text.toString()
        val remark = requireView().findViewById<TextView>(R.id.Seckill_commorder_liuyan).text.toString()
        // Total is count times unit price in the same units as killPrice. For example, a quantity
        // of 3 at 1990 gives 5970, which is sent as a string.
        val money = goodsnum.toInt() * goodsPrice
        checkSecKill(goodsnum, remark, money.toString())
    }

    /**
     * Uses Long arithmetic. For example, num 2 with goodsPrice 500 passes "1000" to
     * PriceUntil.douToStr for display. goodsPrice stays 0 until the goods response arrives, so a
     * total computed earlier is zero.
     */
    fun setMoney(num: Int) {
        val money = num * goodsPrice
        requireView().findViewById<TextView>(R.id.seckill_commit_order_price_tv).text = "￥" + PriceUntil.douToStr(money.toString())
    }

    /**
     * Builds a one-item sheet showing the number; tapping that item hands the number to
     * AppUntil.getPersionCall.
     */
    private fun showCallDialog(pho: String) {
        val bulid = ActionSheetDialog(context!!).builder()
        bulid.addSheetItem(pho, ActionSheetDialog.SheetItemColor.BLACK,
                object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(it: Int) {
                        AppUntil.getPersionCall(context!!, pho)
                    }
                })
        bulid.show()
    }

    /**
     * Opens the address list with request code 1001. The coordinates are fixed at "0.0" and the
     * max value at -1. The current address id is passed, or an empty string when none is selected.
     */
    private fun selectAddress() {
        var latitude = "0.0"
        var longitude = "0.0"
        val maxDistanceToSend=-1
        val intentUtil = Intent(context!!, SeleteAddressListActivity::class.java)
        intentUtil.putExtra("address_list_type", 1)
        intentUtil.putExtra("twings_type", 3)
        if (TextUtils.isEmpty(receAddressId)) {
            intentUtil.putExtra("address_ids", "")
        } else {
            intentUtil.putExtra("address_ids", receAddressId)
        }
        intentUtil.putExtra("address_list_latitude", latitude)
        intentUtil.putExtra("address_list_longitude", longitude)
        intentUtil.putExtra("address_list_max", maxDistanceToSend)
        startActivityForResult(intentUtil, 1001)
    }
    /**
     * Replaces the list only when the response bean is non-null. A null or empty dispatchArea
     * leaves the list cleared. Errors are ignored and keep the previous contents.
     */
    fun getDispatchArea(){
        repository!!.secKillSetGet(object:NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {
                val seckSherBean = data.data as SeckillSherBean?
                if(seckSherBean!=null) {
                    dispatchAddress.clear()
                    if(seckSherBean.dispatchArea!=null && seckSherBean.dispatchArea.isNotEmpty())
                    dispatchAddress.addAll(seckSherBean.dispatchArea)
                }
            }

            override fun onErr(url: String, data: ResponseData) {

            }

            override fun onFinish() {

            }


        })
    }
    /**
     * 填充地址
     */
    private fun getDefaultAdd() {
        // Takes the first address whose isDefault equals 1. If none matches, null is passed on and
        // the selection is cleared. On error nothing changes.
        repository!!.getAddressList(object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                var info: AddressInfo? = null
                val datas: List<AddressInfo> = data.data as List<AddressInfo>
                for (da in datas) {
                    if (da.isDefault == 1) {
                        info = da
                        break
                    }
                }
                setDefalutAdd(info)
            }

            override fun onErr(url: String, data: ResponseData) {


            }

            override fun onFinish() {

            }
        })
    }

    /**
     * The single place that sets addrInfo together with receAddressId. Passing null clears the id
     * and shows the "no address" row, but leaves the old text in the address views.
     */
    fun setDefalutAdd(datas: AddressInfo?) {
        addrInfo = datas
        if (datas != null) {
            setAddressifno(datas)
        } else {
            receAddressId = null
            setAddressVisiable()
        }
    }

    private fun setAddressifno(address: AddressInfo) {

        receAddressId = address!!.idVal
        //地址
        val addressInfo = address.address + address.roomNum
        requireView().findViewById<TextView>(R.id.commorder_address_select_add_name).text = addressInfo

        //收货人
        requireView().findViewById<TextView>(R.id.commorder_address_user_name).text = address.fullName
        //电话
        requireView().findViewById<TextView>(R.id.commorder_address_user_tel).text = address.phone
        setAddressVisiable()
    }

    /**
     * Visibility is decided only by receAddressId being null. An empty-string id would show the
     * "has address" row here, while commitOrderinfo would still reject it.
     */
    private fun setAddressVisiable() {
        if (requireView().findViewById<LinearLayout>(R.id.commorder_address_has) != null) {
            //隐藏商家地址
            requireView().findViewById<LinearLayout>(R.id.commorder_address_shop_add).visibility = View.GONE
            //未设置地址
            if (receAddressId == null) {
                requireView().findViewById<LinearLayout>(R.id.commorder_address_has).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.commorder_address_no).visibility = View.VISIBLE
            } else {
                //显示选择地址布局
                requireView().findViewById<LinearLayout>(R.id.commorder_address_select_add).visibility = View.VISIBLE
                //显示修改地址
                requireView().findViewById<ImageView>(R.id.commorder_address_has_right).visibility = View.VISIBLE
                //显示已选地址
                requireView().findViewById<LinearLayout>(R.id.commorder_address_has).visibility = View.VISIBLE
                //隐藏请选择
                requireView().findViewById<LinearLayout>(R.id.commorder_address_no).visibility = View.GONE

            }

        }
    }
    /**
     * First step of submission. Only a successful response leads to submitOrder, carrying the same
     * count, remark and amount.
     */
    fun checkSecKill(count:String,remark:String,amount:String){
        loaddialog!!.show(fragmentManager!!)
        repository!!.checkSecKill(idVal,count,object:NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {
                submitOrder(count,remark,amount)
            }

            override fun onErr(url: String, data: ResponseData) {
                AppUntil.toast(context!!,data.mess)
                loaddialog!!.dismiss()
            }

            override fun onFinish() {

            }

        })
    }
    /**
     * Requires receAddressId, addrInfo and its city, countyCode and cityCode to be non-null;
     * otherwise !! throws before any request is sent.
     */
    fun submitOrder(num: String, remark: String, amount: String) {
        repository!!.submitOrder(idVal, receAddressId!!, num, remark, amount,addrInfo!!.city!!,
                addrInfo!!.countyCode!!,addrInfo!!.cityCode!!,object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                loaddialog!!.dismiss()
                // Converts the response payload to a string and parses it into a map, from which
                // commitOrderOk reads orderCode and orderAmount.
                val datas: Map<String, Any> = CommonJSONParser().parse("" + data.data)
                commitOrderOk(datas)
            }

            override fun onErr(url: String, data: ResponseData) {

                AppUntil.toast(context!!, data.mess)
                loaddialog!!.dismiss()

                // For code 6001, the address selection is cleared the same way a reset from the
                // address list clears it, and the change-address dialog is then shown.
                if (data.code == 6001) {
                    receAddressId = null
                    addrInfo = null
                    requireView().findViewById<TextView>(R.id.commorder_address_select_add_name).text = ""
                    requireView().findViewById<TextView>(R.id.commorder_address_user_name).text = ""
                    requireView().findViewById<TextView>(R.id.commorder_address_user_tel).text = ""
                    setAddressVisiable()
                    toMeCall()
                }

            }

            override fun onFinish() {

            }
        })
    }

    fun commitOrderOk(data: Map<String, Any>) {
        // Makes the submit button unclickable so a further tap cannot start another submission
        // before the activity finishes.
        requireView().findViewById<TextView>(R.id.seckill_commit_order_bnt).isClickable = false
        toWingsPay(data["orderCode"].toString(), data["orderAmount"].toString())

    }

    //跳转支付
    fun toWingsPay(orderCode: String, orderAmount: String) {
        val payIntent = Intent(context!!, PayorderActivity::class.java)
        // 15 * 60 * 1000 is 900000. The toLong() turns the product into a Long extra.
        payIntent.putExtra("downTime", 15 * 60 * 1000.toLong())
        payIntent.putExtra("orderCode", orderCode)
        payIntent.putExtra("orderAmount", orderAmount)
        payIntent.putExtra("shopName", commitBean!!.shopName)
        payIntent.putExtra("orderType", "12")
        startActivity(payIntent)
        // Finishes the host activity, so leaving the payment screen does not return to this form.
        root().finish()
    }

    //获取订单商品信息
    fun getOrderGoods() {
        // Fills the goods views and starts the countdown from difTime. The total is first set to
        // the unit price, matching a quantity of one. goodsPrice is assigned last, from killPrice.
        repository!!.getGoodsAndShop(idVal, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                commitBean = data.data as SecKillHomeGoodsBean
                setData(commitBean!!)
                requireView().findViewById<TextView>(R.id.Seckill_commorder_shop_name).text =commitBean!!.shopName

                //倒计时
                requireView().findViewById<DownView>(R.id.seckill_commit_order_countdownViewTest1).start(commitBean!!.difTime)
                //商品图片
                SimpleLoader.loadImage(requireView().findViewById<AppImageView>(R.id.seckill_commit_order_img),
                        commitBean!!.goodsInfo.goodsDefImg, R.mipmap.default_img4)
                //名称
                requireView().findViewById<TextView>(R.id.seckill_commit_order_name).text = commitBean!!.goodsInfo.goodsName
                //单价
                requireView().findViewById<TextView>(R.id.seckill_commit_order_price).text = "￥" + PriceUntil.douToStr(commitBean!!.killPrice)
                //总价
                requireView().findViewById<TextView>(R.id.seckill_commit_order_price_tv).text = "￥" + PriceUntil.douToStr(commitBean!!.killPrice)
                //单个商品价格
                goodsPrice = commitBean!!.killPrice.toLong()
            }
            override fun onErr(url: String, data: ResponseData) {
                // Uses context?.let so that a response arriving after the fragment has detached
                // does not throw.
                context?.let { AppUntil.toast(it, data.mess) }
            }

            override fun onFinish() {

            }


        })
    }

    /**
     * Ignores results that are not RESULT_OK. Any exception, such as a missing extra or a failed
     * cast, is swallowed and leaves the state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 1000) {
                    requireView().findViewById<TextView>(R.id.Seckill_commorder_liuyan).text = data!!.getStringExtra("mark")
                } else if (1001 == requestCode) {
                    // reset true clears the selection. Otherwise, a result with hasAddress false
                    // changes nothing.
                    val reset = data!!.getBooleanExtra("reset", false);
                    if (!reset) {
                        val hasAddress = data!!.getBooleanExtra("hasAddress", false)
                        if (hasAddress) {
                            val address = data!!.getSerializableExtra("address_list_address") as AddressInfo
                            val code=address.provinceCode
                            // A picked address is accepted only if its provinceCode is in
                            // dispatchAddress. For example, with codes ["A","B"], a pick with code
                            // "C" shows the dialog and keeps the previous selection.
                            if(!dispatchAddress.contains(code)){
                                toMeCall()
                            }else{
                                setDefalutAdd(address)
                            }
                        }
                    } else {
                        receAddressId = null
                        addrInfo = null
                        requireView().findViewById<TextView>(R.id.commorder_address_select_add_name).text = ""
                        requireView().findViewById<TextView>(R.id.commorder_address_user_name).text = ""
                        requireView().findViewById<TextView>(R.id.commorder_address_user_tel).text = ""
                        setAddressVisiable()
                    }
                }
            } catch (e: Exception) {

            }

        }
    }
    /**
     * Shows a two-button dialog with the out-of-area message. Only callback type 2 reopens address
     * selection, after the same login check used elsewhere; any other type just closes the dialog.
     */
    private fun toMeCall() {
        val mess = "收货地址不在活动地区，请更改地址！"
        BackDialog(context!!, object : BackDialog.BackListener {
            override fun back(type: Int) {
                if (type == 2) {
                    if (AppUntil.isLogin()) {
                        selectAddress()
                    } else {
                        LoginActivity.toLogin(context!!, 1)

                    }
                }

            }
        }, mess, "否", "是").show()

    }

}
