/*
 * Builds the order-submission screen for a group-buy item and sends the order. On start it reads
 * the item code, quantity and member id from the arguments, then asynchronously loads the user's
 * address list and the group-buy details; the details fill groupBean and goodsPrice, and the add
 * button, call button, error handlers and payment hand-off all rely on them. Quantity lives only
 * in the count TextView and is reread from there on every change or submit. receAddressId and
 * addrInfo together hold the chosen address: clearing or setting one goes with the other. A
 * successful submit opens the payment screen; server error codes either redirect, clear the
 * address, or refresh stock or limits.
 */
package com.solmetec.appclient.comorder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.address.SeleteAddressListActivity
import com.solmetec.appclient.assemble.AssembleActivity
import com.solmetec.appclient.assemble.bean.GroupDetaislBean
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.comorder.bean.StockLimitNumBean
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.dialog.OneBntDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.pay.PayorderActivity
import com.solmetec.appclient.remark.AddRemarkActivity
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppManager
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.dialog.LoadDialog
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.parse.CommonJSONParser

/**
 * 提交订单 针对新的限购 库存校验
 */
class SubmitsOrderNewFrag : CustomFragment() {

    /**
     * Stays null until getGroupBuyDetail responds; the add and call buttons do nothing before
     * then, and the error and payment paths dereference it with !!.
     */
    var groupBean: GroupDetaislBean? = null
    /**
     * Loading indicator shown while submitOrder runs and dismissed in both its success and error
     * callbacks.
     */
    var Loaddialog: LoadDialog? = null
    var repository: ApiRepository? = null
    /**
     * Group-buy code from the arguments, used to load details and to submit the order.
     */
    var code = ""
    /**
     * Initial quantity as text, "1" when the argument is missing; it seeds the count view and the
     * first setMoney call, so it must parse as an integer.
     */
    var num: String = ""
    /**
     * Stays empty unless a non-empty memberId argument is given; it is sent unchanged with the
     * order.
     */
    var memberId = ""
    /**
     * Unit price parsed from groupPrice; it stays 0 until details arrive, so totals computed
     * earlier show zero.
     */
    var goodsPrice = 0L
    override fun getContentId(): Int {
        return R.layout.fragment_submitsorder
    }

    /**
     * The arguments are read before super.initData, so the fields are set before anything the base
     * class may run. The two network requests are started back to back, and their responses can
     * come back in either order.
     */
    override fun initData(savedInstanceState: Bundle?) {
        code = arguments?.getString("code") ?: ""
        num = arguments?.getString("num") ?: "1"
        if (!arguments?.getString("memberId").isNullOrEmpty()) {
            memberId = arguments?.getString("memberId") ?: ""
        }

        super.initData(savedInstanceState)
        repository = ApiRepository.getInstance()
        Loaddialog = LoadDialog()
        initViewMode()
        onClicks()
        getDefaultAdd()
        getGroupBuyDetail()
    }

    /**
     * Chosen address; submitOrder reads its city, countyCode and cityCode with !!, so it must be
     * set whenever receAddressId is.
     */
    private var addrInfo: AddressInfo? = null

    fun initViewMode() {
        requireView().findViewById<TextView>(R.id.submitsorder_commit_order_num).setText("" + num)
    }

    /**
     * Binds every click handler. The four address views share one rule: open the address picker
     * when logged in, otherwise open the login screen.
     */
    fun onClicks() {
        // 弹出选择地址页面
        requireView().findViewById<LinearLayout>(R.id.submitsorder_address_has).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                selectAddress()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }
        // 提交订单
        requireView().findViewById<TextView>(R.id.submitsorder_bnt).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                commitOrderinfo()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }
        // 添加留言
        requireView().findViewById<TextView>(R.id.submitsorder_liuyan).onNoDoubleClick {
            val mIntent = Intent(context, AddRemarkActivity::class.java)
            mIntent.putExtra("twings_type", 2)
            // An empty remark is sent as "" so the remark screen starts blank; its reply comes
            // back under request code 1000.
            var liuyan = requireView().findViewById<TextView>(R.id.submitsorder_liuyan).text.toString()
            if (AppUntil.isStrNull(liuyan)) {
                liuyan = ""
            }
            mIntent.putExtra("liuyan", liuyan)
            startActivityForResult(mIntent, 1000)
        }
        // 添加收货地址
        requireView().findViewById<LinearLayout>(R.id.submitsorder_address_select_add).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                selectAddress()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }
        // 弹出地址选择页
        requireView().findViewById<ImageView>(R.id.submitsorder_address_has_right).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                selectAddress()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }
        // 添加收货地址
        requireView().findViewById<LinearLayout>(R.id.submitsorder_address_no).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                selectAddress()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }
        // 减
        requireView().findViewById<ImageView>(R.id.submitsorder_commit_order_reduce).onNoDoubleClick {
            // Reads the quantity back from the view. Example: showing 3 gives 2 and a total of 2 ×
            // goodsPrice; showing 1 only shows a toast, so the count never drops below 1.
            val goodsnum = requireView().findViewById<TextView>(R.id.submitsorder_commit_order_num).text.toString().toInt()
            if (goodsnum == 1) {
                AppUntil.toast(context!!, "最少购买一个商品哦~~")
            } else {
                val num = goodsnum - 1
                requireView().findViewById<TextView>(R.id.submitsorder_commit_order_num).text = "" + num
                setMoney(num)
            }
        }
        // 加
        requireView().findViewById<ImageView>(R.id.submitsorder_commit_order_add).onNoDoubleClick {
            if (groupBean!=null) {
                // The three group-buy fields are parsed with Integer.parseInt, which throws
                // NumberFormatException on blank or non-numeric text.
                val kucum = Integer.parseInt(groupBean!!.usableStock)
                val kuLimit = Integer.parseInt(groupBean!!.limitStock)
                val limitNum = Integer.parseInt(groupBean!!.limitNum)
                var goodsnum = requireView().findViewById<TextView>(R.id.submitsorder_commit_order_num).text.toString().toInt()
                val num = goodsnum + 1
                // Only the first matching branch runs. When limitNum is positive, only the
                // purchase limit is checked and the stock is not. Example: limitNum 2, limitStock
                // 1, usableStock 1, count 1 gives num 2, which passes. Stock is checked only when
                // there is no limit and limitStock is 1.
                when {
                    limitNum>0 -> {
                        if(num>limitNum){
                            toast("超过限购，添加失败")
                            return@onNoDoubleClick
                        }
                    }
                    kuLimit==1 -> {

                        if(num>kucum){
                            toast("库存不足，添加失败")
                            return@onNoDoubleClick
                        }
                    }
                }
                requireView().findViewById<TextView>(R.id.submitsorder_commit_order_num).text = "" + num
                setMoney(num)
            }
        }
        // 拨打电话
        requireView().findViewById<LinearLayout>(R.id.submitsorder_shop_call).onNoDoubleClick {
            if(groupBean!=null){
                val pho = groupBean!!.groupBuySet.phone
                showCallDialog(pho)
            }
        }
    }

    private fun showCallDialog(pho: String) {
        ActionSheetDialog(context!!)
                .builder()
                .addSheetItem(pho, ActionSheetDialog.SheetItemColor.BLACK) { AppUntil.getPersionCall(context!!, pho) }
                .show()
    }

    /**
     * Total is quantity times unit price, passed to PriceUntil.douToStr as a Long string. Example:
     * num 3 and goodsPrice 1990 give "5970", which is formatted and written both to the price
     * label and into the submit button text.
     */
    fun setMoney(num: Int) {
        val money = num * goodsPrice
        requireView().findViewById<TextView>(R.id.submitsorder_order_price_tv).text = "￥"+PriceUntil.douToStr(money.toString());
        requireView().findViewById<TextView>(R.id.submitsorder_bnt).text = "（合计" + PriceUntil.douToStr(money.toString()) + "元）提交订单"
    }

    /**
     * 提交订单
     */
    private fun commitOrderinfo() {
        // Without a receiver address id the order is never sent; the quantity and remark are read
        // from the views only after this check.
        if (TextUtils.isEmpty(receAddressId)) {
            AppUntil.toast(context!!, "请选择收货地址")
            return
        }
        val goodsnum = requireView().findViewById<TextView>(R.id.submitsorder_commit_order_num).text.toString()
        val remark = requireView().findViewById<TextView>(R.id.submitsorder_liuyan).text.toString()
        // The amount sent is computed here from the count and goodsPrice, in the same way setMoney
        // computes the total shown.
        val money = goodsnum.toInt() * goodsPrice
        submitOrder(goodsnum, remark, money.toString())
    }

    /**
     *
     * 拼团订单提交前的库存验证
     * @param type 0 库存验证 1 限购验证
     */
    fun getNewAssembleStockLimitNum(code: String, type: Int) {
        // Asks the server for current stock or limit data and then overwrites the quantity with
        // the value it returns. Type 1 stores buyNum as the new limitNum. Any other type stores
        // stock as usableStock and sets limitStock to "1", which switches on the stock check in
        // the add handler.
        repository!!.getNewAeembleKuCunInfo(code, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // Returns early when the fragment no longer has a view, because the update below
                // uses requireView.
                if (view?.findViewById<TextView>(R.id.submitsorder_commit_order_num)==null)return
                val kucunNum = data.data as StockLimitNumBean?
               if(kucunNum!=null){
                   val num:Int = when(type){
                       1 -> { // 限购更新
                           kucunNum.buyNum.also { groupBean!!.limitNum = it.toString() }
                       }
                       else ->{ // 库存更新
                           kucunNum.stock.also {
                               groupBean!!.limitStock = "1"
                               groupBean!!.usableStock =
                                   it.toString()
                           }
                       }
                   }

                   // The quantity is set directly to the server value with no lower bound, so a
                   // reply of 0 shows 0 and a total of 0.
                   requireView().findViewById<TextView>(R.id.submitsorder_commit_order_num).text = "" + num
                   setMoney(num)
               }
            }

            override fun onErr(url: String, data: ResponseData) {
                toast(data.mess)
            }

            override fun onFinish() {}
        })
    }

    /**
     * 提交拼团预订单
     */
    fun submitOrder(num: String, remark: String, amount: String) {
        // The call below force-unwraps receAddressId and addrInfo, so commitOrderinfo's address
        // check must come first.
        Loaddialog!!.show(fragmentManager)
        repository!!.GroupBuysubmitOrder(receAddressId!!, code, num, amount, remark, addrInfo!!.city!!, addrInfo!!.countyCode!!, addrInfo!!.cityCode!!,memberId, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // The response body is parsed into a map, and commitOrderOk reads orderCode and
                // orderAmount from it.
                val datas = CommonJSONParser().parse("" + data.getData())
                commitOrderOk(datas)
                Loaddialog!!.dismiss()
            }

            override fun onFinish() {}
            override fun onErr(url: String, data: ResponseData) {
                Loaddialog!!.dismiss()
                // Each known error code opens a one-button dialog whose action redirects or
                // refreshes; any other code only shows the server message.
                when (data.code) {
                    6001 -> { // 收货地址不在服务范围
                        // Clears the rejected address first, so the order cannot be sent again
                        // until a new address is chosen.
                        setAddressNo()
                        toMeCall()
                    }
                    6002 -> { // 库存不足
                        val mess = "库存不足，去主页看看！"
                        showErrorDialog(mess,object : OneBntDialog.BackListener {
                            override fun back(type: Int) {
                                // Every AssembleActivity already open is closed before a new one
                                // is started with type 0, and then the activity from root() is
                                // finished.
                                AppManager.get().finishAllOneActivity(AssembleActivity::class.java)
                                val ins = Intent(context, AssembleActivity::class.java)
                                ins.putExtra("type", 0)
                                startActivity(ins)
                                root().finish()
                            }
                        })
                    }
                    6004 -> { // 拼团结束
                        val mess = "拼团已结束,去主页看看！！"
                        showErrorDialog(mess,object : OneBntDialog.BackListener {
                            override fun back(type: Int) {
                                AppManager.get().finishAllOneActivity(AssembleActivity::class.java)
                                val ins = Intent(context, AssembleActivity::class.java)
                                ins.putExtra("type", 0)
                                startActivity(ins)
                                root().finish()
                            }
                        })
                    }
                    6006 -> {
                        val mess = "超过库存数量，调整数量！"
                        showErrorDialog(mess,object : OneBntDialog.BackListener {
                            override fun back(type: Int) {
                               // Reloads stock so the quantity is lowered to what the server
                               // allows.
                               getNewAssembleStockLimitNum(groupBean!!.code,0)
                            }
                        })
                    }
                    6007 -> {
                        val mess = "超过限购数量，调整数量！"
                        showErrorDialog(mess,object : OneBntDialog.BackListener {
                            override fun back(type: Int) {
                                // Reloads the purchase limit and resets the quantity to it.
                                getNewAssembleStockLimitNum(groupBean!!.code,1)
                            }
                        })
                    }
                    6008 -> { // 拼团关闭
                        val mess = "拼团已关闭，去发起拼团吧！"
                        showErrorDialog(mess,object : OneBntDialog.BackListener {
                            override fun back(type: Int) {
                                AppManager.get().finishAllOneActivity(AssembleActivity::class.java)
                                val ins = Intent(context, AssembleActivity::class.java)
                                // Unlike the other redirects, this one starts AssembleActivity
                                // with type 1.
                                ins.putExtra("type", 1)
                                startActivity(ins)
                                root().finish()
                            }
                        })
                    }
                    3000, 3001, 3002 -> { // 商品已下架
                        val mess = "商品已下架,去主页看看！"
                        showErrorDialog(mess,object :OneBntDialog.BackListener{
                            override fun back(type: Int) {
                                AppManager.get().finishAllOneActivity(AssembleActivity::class.java)
                                val ins = Intent(context, AssembleActivity::class.java)
                                ins.putExtra("type", 0)
                                startActivity(ins)
                                root().finish()
                            }
                        })
                    }
                    else -> {
                        AppUntil.toast(context!!, data.mess)
                    }
                }
            }
        })
    }

    /**
     * 订单提交成功后 跳转支付页面
     */
    fun commitOrderOk(data: Map<String, Any>) {
        // The submit button is disabled so the same order cannot be sent twice while the payment
        // screen opens.
        requireView().findViewById<TextView>(R.id.submitsorder_bnt).isSelected = false
        requireView().findViewById<TextView>(R.id.submitsorder_bnt).isClickable = false
        // Map values are Any?, so a missing key becomes the string "null" here rather than an
        // error.
        toWingsPay(data["orderCode"].toString(), data["orderAmount"].toString())
    }

    /**
     * 跳转支付页面，支付倒计时 15 分钟
     */
    fun toWingsPay(orderCode: String, orderAmount: String) {

        val payIntent = Intent(context!!, PayorderActivity::class.java)
        // 15 × 60000 ms gives 900000 ms, the 15-minute payment window.
        val downTime = 15 * 60000L
        payIntent.putExtra("downTime", downTime)
        payIntent.putExtra("orderCode", orderCode)
        payIntent.putExtra("orderAmount", orderAmount)
        // Requires groupBean to be loaded, or the !! throws.
        val groupBuySet  = groupBean!!.groupBuySet
        payIntent.putExtra("shopName", groupBuySet.shopName)
        payIntent.putExtra("orderType","13")
        startActivity(payIntent)
        // Finishes the activity returned by root(), so going back from payment does not return to
        // this form.
        root().finish()
    }

    /**
     * 获取默认地址
     */
    private fun getDefaultAdd() {
        repository!!.getAddressList(object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // The first address is the fallback, and the first one with isDefault == 1
                // replaces it. Example: [A (isDefault 0), B (isDefault 1)] picks B. An empty list
                // gives null, which shows the no-address panel. Errors are ignored, leaving the
                // address empty.
                val datas = data.data as List<AddressInfo>
                var addressInfo: AddressInfo? = null
                if (datas.size > 0) addressInfo = datas[0]
                for (da in datas) {
                    if (da.isDefault == 1) {
                        addressInfo = da
                        break
                    }
                }
                setDefalutAdd(addressInfo)
            }

            override fun onErr(url: String, data: ResponseData) {}
            override fun onFinish() {}
        })
    }

    //设置默认地址
    fun setDefalutAdd(datas: AddressInfo?) {
        // addrInfo is always replaced. A null address also clears receAddressId, so both fields
        // stay in step.
        addrInfo = datas
        when (datas) {
            null -> {
                receAddressId = null
                setAddressVisiable()
            }
            else -> {
                    setAddressifno(datas);
            }
        }
    }

     fun toMeCall() {
        val mess = "收货地址不在活动地区，请更改地址！"
        BackDialog(context!!, object : BackDialog.BackListener {
            override fun back(type: Int) {
                // Only dialog type 2 reopens the address picker; any other type just closes the
                // dialog.
                when(type) {
                    2 -> { // 选择“是”后重新选择地址
                        if (AppUntil.isLogin()) {
                            selectAddress()
                        } else {
                            LoginActivity.toLogin(context!!, 1)
                        }
                    }
                }
            }
        }, mess, "否", "是").show()
    }




    /**
     * 获取详情
     */
    fun getGroupBuyDetail() {
        repository!!.getGroupBuyDetail(code, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // The response is cast and then force-unwrapped, so a null body throws here before
                // any view is filled.
                groupBean = data.getData() as GroupDetaislBean?
                setData(groupBean!!)
                SimpleLoader.loadImage(requireView().findViewById<AppImageView>(R.id.submitsorder_commit_order_img), groupBean!!.goodsInfo.goodsDefImg, R.mipmap.default_img4)
                requireView().findViewById<TextView>(R.id.submitsorder_commit_order_name).text = groupBean!!.goodsInfo.goodsName
                requireView().findViewById<TextView>(R.id.submitsorder_commit_order_price).text = "￥"+PriceUntil.douToStr(groupBean!!.groupPrice)
                // The price must be a whole number in text form; Long.parseLong throws on decimals
                // or blanks.
                goodsPrice = java.lang.Long.parseLong(groupBean!!.groupPrice);
                requireView().findViewById<TextView>(R.id.submitsorder_shop_name).text = groupBean!!.groupBuySet.shopName
                // Recomputes the total now that goodsPrice is known, using the starting quantity
                // from the arguments.
                setMoney(Integer.parseInt(num))
                // The submit button is marked selected and clickable only once the details have
                // loaded.
                requireView().findViewById<TextView>(R.id.submitsorder_bnt).isSelected = true
                requireView().findViewById<TextView>(R.id.submitsorder_bnt).isClickable = true
            }
            override fun onErr(url: String, data: ResponseData) {
            }
            override fun onFinish() {}
        })
    }

    // 默认地址填充
    private var receAddressId: String? = null
    /**
     * Sets receAddressId from the address's idVal. receAddressId is the id sent as the receiver
     * and the value that decides which address panel is shown. The shown line joins address and
     * roomNum with no separator.
     */
    private fun setAddressifno(address: AddressInfo) {
        receAddressId = address.idVal
        val addressInfo = address.address + address.roomNum
        requireView().findViewById<TextView>(R.id.submitsorder_address_select_add_name).text = addressInfo
        requireView().findViewById<TextView>(R.id.submitsorder_address_user_name).text = address.fullName
        requireView().findViewById<TextView>(R.id.submitsorder_address_user_tel).text = address.phone
        setAddressVisiable()
    }

    // 设置默认值是否显示
    private fun setAddressVisiable() {
        // Shows exactly one of the two panels: the address panel when an id is set, otherwise the
        // add-address prompt.
        if (requireView().findViewById<LinearLayout>(R.id.submitsorder_address_has)!=null){
            if (receAddressId == null) {
                requireView().findViewById<LinearLayout>(R.id.submitsorder_address_has).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.submitsorder_address_no).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.submitsorder_address_has).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.submitsorder_address_no).visibility = View.GONE
            }
        }
    }

    /**
     * 调整地址
     */
    private fun selectAddress(){
        // Fixed coordinates of "0.0" and a maximum distance of -1 are sent to the picker; the
        // current id, or "" when there is none, tells it which address is selected. The reply
        // comes back under request code 1001.
        val mLat = "0.0"
        val mLng = "0.0"
        val maxDistanceToSend = -1
        val intentUtil = Intent(context!!, SeleteAddressListActivity::class.java)
        intentUtil.putExtra("address_list_type", 1)
        intentUtil.putExtra("twings_type", 4)
        if (TextUtils.isEmpty(receAddressId)) {
            intentUtil.putExtra("address_ids", "")
        } else {
            intentUtil.putExtra("address_ids", receAddressId)
        }
        intentUtil.putExtra("address_list_latitude", mLat)
        intentUtil.putExtra("address_list_longitude", mLng)
        intentUtil.putExtra("address_list_max", maxDistanceToSend)
        startActivityForResult(intentUtil, 1001)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored, so a cancelled remark or picker leaves the
        // current values unchanged.
        if (resultCode == Activity.RESULT_OK) {

            // Any exception in the block, such as a failed cast or a missing groupBean, is caught
            // and ignored, so the screen stays as it was.
            try {
                if(requestCode == 1000){
                    requireView().findViewById<TextView>(R.id.submitsorder_liuyan).text = data!!.getStringExtra("mark")
                }else if(requestCode == 1001){ // 地址选择页面返回
                    val reset:Boolean = data!!.getBooleanExtra("reset",false)
                    // A true "reset" extra clears the chosen address; otherwise an address is
                    // applied only when hasAddress is true.
                    if(reset){
                        setAddressNo()
                    }else{
                        val hasAddress:Boolean = data.getBooleanExtra("hasAddress",false)
                        if(hasAddress){
                            val address = data.getSerializableExtra("address_list_address") as AddressInfo
                            //判断所选地址的省份是否在商家的配送范围内
                            val pCode = address.provinceCode
                            // The province code must appear in dispatchArea. When it does not, the
                            // address is not applied and the user is asked to choose again.
                            if (!groupBean!!.groupBuySet!!.dispatchArea.contains(pCode)) {
                                toMeCall()
                            } else {
                                setDefalutAdd(address) // 选择地址成功
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Clears both the id and the address object together, along with the three address labels,
     * then shows the no-address panel.
     */
    fun setAddressNo() {
        receAddressId = null
        addrInfo = null
        requireView().findViewById<TextView>(R.id.submitsorder_address_select_add_name).text = ""
        requireView().findViewById<TextView>(R.id.submitsorder_address_user_name).text = ""
        requireView().findViewById<TextView>(R.id.submitsorder_address_user_tel).text = ""
        setAddressVisiable()
    }

    /**
     * Shows a one-button dialog with the given message; the listener runs when that button is
     * pressed.
     */
    fun showErrorDialog(mess:String , backListener: OneBntDialog.BackListener){
        OneBntDialog(context!!, backListener,mess,"好的").show()
    }

}
