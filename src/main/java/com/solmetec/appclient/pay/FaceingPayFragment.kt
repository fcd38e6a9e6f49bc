/*
 * Runs a face-to-face payment screen: the user types an amount, may pick a coupon and a red packet
 * from dialogs, sees the discounts and total recalculated, then submits an order and is sent to
 * PayorderActivity. Fragment arguments fill the shop fields in setDeFault, and every edit passes
 * through afterTextChanged, which tidies the input, drops earlier selections and calls dealPrice.
 * LiveData observers set up in updataUi feed the full-reduction activity, order results and server
 * price errors back into the same fields and into dealPrice. The selection fields are shared state
 * read by dealPrice, commitOrder and both dialogs, and every method dereferences viewModel with
 * !!, so initView must assign it before anything else runs.
 */
package com.solmetec.appclient.pay

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.data.ManJianActData
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.select_dialog.BaseSelectDialog
import com.solmetec.appclient.select_dialog.CardSelectDialog
import com.solmetec.appclient.select_dialog.RedSelectDialog
import com.solmetec.appclient.select_dialog.SelectData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.loadsir.callback.CallBackType

class FaceingPayFragment : CustomFragment(), TextWatcher, DialogInterface.OnDismissListener {
    /**
     * Maximum number of decimal places afterTextChanged lets the amount keep.
     */
    private val digits: Int = 2
    private var selectDialog: BaseSelectDialog? = null
    private var head: String? = null
    private var shopName: String? = null
    private var shopId: String? = null
    private var userCouponId: String? = null
    /**
     * Coupon amount as a string; dealPrice only parses it when userCouponId is non-null.
     */
    private var userCouponprice: String? = "0.0"
    private var userRedPacketId: String? = null
    private var userRedPacketprice: String? = "0.00"
    private var selleCode: String? = null
    private var viewModel: PayViewModel? = null
    /**
     * Prefill amount from the arguments; setDeFault shows it only when it is above zero.
     */
    private var price: Long? = 0
    /**
     * Amount left after the full reduction and the coupon, written by dealPrice and handed to the
     * red-packet dialog.
     */
    private var prcie: String? = "0"
    private var manjianInfo: ManJianActData? = null
    /**
     * Tier threshold and reduction of the matched activity, set by dealPrice and sent with the
     * order.
     */
    private var fullAmount: Long = 0 //满减金额
    private var minusAmount: Long = 0 //减免金额
    override fun initView() {
        // Assigned before super.initView so that any later setup can already use the view model.
        viewModel =
            AppUntil.obtainViewModel(this, PayViewModel::class.java);
        super.initView()
    }

    override fun getContentId(): Int {
        return R.layout.fragment_faceingpay
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Order matters: setDeFault reads shopId before getManJian uses it with !!, and the
        // observers exist before the activity request returns.
        super.initData(savedInstanceState)
        setDeFault();
        updataUi()
        getManJian();
        showView(CallBackType.SUCCESS)
    }

    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        // A successful order arrives as a map whose orderCode and orderAmount entries are
        // forwarded to toWingsPay.
        viewModel!!.commitOrderOk().observe(this, Observer {
            toWingsPay(it!!["orderCode"].toString(), it!!["orderAmount"].toString())
        })
        // The activity result is stored first because dealPrice reads manjianInfo.
        viewModel!!.getManjianAc().observe(this, Observer {
            //处理满减活动
            manjianInfo = it
            dealPrice();
        })
        viewModel!!.getCommitOrderPriceErr().observe(this, Observer {
            //处理异常
            dealPriceErrCode(it!!["code"]!!, it!!["data"]!!)
        })
    }

    /**
     * 2003 and 2001 drop the red packet or coupon and recompute locally, 2002 refetches the
     * activity, whose observer then calls dealPrice, and 2000 or any other code changes nothing.
     */
    private fun dealPriceErrCode(code: String, data: String) {
        if (code == "2003") {//红包异常
            reSetRedPacket()
            dealPrice();
        } else if (code == "2001") {//优惠券异常
            reSetCoupon();
            dealPrice();
        } else if (code == "2002") {//满减异常 重新计算价格
            getManJian()
        } else if (code == "2000") {
        }
    }

    private fun reSetRedPacket() {
        userRedPacketId = null;
        userRedPacketprice = "0.00"
    }

    /**
     * Clears only the coupon; the red packet keeps its selection here.
     */
    private fun reSetCoupon() {
        userCouponId = null;
        userCouponprice = "0.00"
    }

    //进入支付
    fun toWingsPay(orderCode: String, orderAmount: String) {
        val payIntent = Intent(context!!, PayorderActivity::class.java);
        // The 15-minute payment countdown in milliseconds: 1000 * 60 * 15 = 900000. The toLong on
        // 15 makes the whole product a Long.
        val downTime = 1000 * 60 * 15.toLong()
        payIntent.putExtra("downTime", downTime);
        payIntent.putExtra("orderCode", orderCode);
        payIntent.putExtra("orderAmount", orderAmount);
        payIntent.putExtra("shopName", shopName);
        payIntent.putExtra("orderType", "2") //面对面
        startActivity(payIntent)
    }

    private fun setDeFault() {
        // Missing arguments become empty strings, so later !! uses of these fields do not throw.
        selleCode = arguments?.getString("selleCode") ?: ""
        shopName = arguments?.getString("shopName") ?: ""
        head = arguments?.getString("head") ?: ""
        shopId = arguments?.getString("shopId") ?: ""
        price = arguments?.getLong("price", 0) ?: 0
        // The prefill is set before the text listener is added, so it does not trigger
        // afterTextChanged; the cursor is put at the end and the button enabled directly.
        if (price!! > 0) {
            val str = PriceUntil.douToStr("" + price);
            requireView().findViewById<EditText>(R.id.faceingpay_ed).setText("" + str)
            requireView().findViewById<EditText>(R.id.faceingpay_ed).setSelection(
                requireView().findViewById<EditText>(R.id.faceingpay_ed).text.toString().length
            );
            setBntCheck()
        }
        SimpleLoader.loadImage(
            requireView().findViewById<AppImageView>(R.id.faceingpay_shophead),
            head, R.mipmap.default_img4
        )
        requireView().findViewById<TextView>(R.id.faceingpay_content).text =
            "你正在向商家"+"'$shopName'"+"付款"
        // Registered only now so that the prefill above does not clear selections or recompute.
        requireView().findViewById<EditText>(R.id.faceingpay_ed)
            .addTextChangedListener(this)
        requireView().findViewById<TextView>(R.id.faceingpay_card).onNoDoubleClick {
            //优惠券
            selectCoupon();
        }
        // Paying needs a login; otherwise the login screen opens with request code 1.
        requireView().findViewById<TextView>(R.id.faceingpay_bnt).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                commitOrder()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }

        }

        requireView().findViewById<TextView>(R.id.faceingpay_redpacket).onNoDoubleClick {
            selectPacket()
        }

    }

    //提交订单
    private fun commitOrder() {
        val localInfo = LocationManager.instance.getSelectLocation()
        var intputPrice =
            requireView().findViewById<EditText>(R.id.faceingpay_ed).text.toString();
        if (TextUtils.isEmpty(intputPrice)) intputPrice = "0";
        // Converts the typed amount to hundredths with rounding, e.g. "12.34" becomes 1234. An
        // empty field becomes 0 and stops at the toast.
        val all = Math.round(intputPrice.toDouble() * 100)
        if (all <= 0) {
            toast("请输入金额");
            return
        }
        if (localInfo != null) {
            // Sends the activity values from the last dealPrice, the chosen coupon and red packet
            // ids and the rounded total as a string.
            viewModel!!.commitOrderinfo(
                fullAmount, minusAmount, selleCode!!, shopId!!, shopName!!,
                localInfo, null, userCouponId, userRedPacketId, "0", null, null,
                null, null, null, "" + all
            )

        } else {
            toast("获取地址信息失败");
        }
    }

    /**
     * Selections with an empty id are ignored. Type 2 is a red packet and type 1 a coupon. A new
     * coupon also clears the red packet, which then has to be picked again against the updated
     * prcie.
     */
    fun onItemSelect(selectType: Int, selectId: String, selectMony: String) {
        if (TextUtils.isEmpty(selectId)) return;
        if (selectType == 2) {//红包
            userRedPacketId = selectId;
            userRedPacketprice = "" + selectMony;
            dealPrice();
        } else if (selectType == 1) {//优惠券
            userCouponId = selectId;
            userCouponprice = selectMony
            userRedPacketId = null;
            userRedPacketprice = "0.00"
            dealPrice();
        }
    }

    /**
     * Drops the reference so a later selection builds a fresh dialog.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        if (selectDialog != null)
            selectDialog = null;
    }

    //选择优惠卷
    private fun selectCoupon() {
        if (AppUntil.isLogin()) {
            var intputPrice =
                requireView().findViewById<EditText>(R.id.faceingpay_ed).text.toString();
            if (TextUtils.isEmpty(intputPrice)) intputPrice = "0";
            // Needs a positive amount and a location. The dialog gets the amount in hundredths,
            // the area code and the current coupon, so it can show that coupon as selected.
            if (intputPrice.toFloat() > 0) {
                val localInfo = LocationManager.instance.getSelectLocation()
                if (localInfo != null) {
                    val couId = userCouponId ?: ""
                    val couMoney = userCouponprice ?: 0;
                    val jsonStr = "" + Math.round(intputPrice.toDouble() * 100)
                    val map = SelectData(shopId, 2, jsonStr, localInfo.adCode)
                    selectDialog = null;
                    selectDialog = CardSelectDialog();
                    selectDialog?.arguments =
                        selectDialog?.buildBunld(couId, "" + couMoney, 1, map)
                    selectDialog?.setOnDismissListener(this);
                    selectDialog?.show(
                        root().supportFragmentManager,
                        "card_dialog_fragment"
                    )
                } else {
                    toast("定位失败");
                }
            } else {
                toast("请重新输入金额");
            }

        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    //选择红包
    private fun selectPacket() {
        if (AppUntil.isLogin()) {
            var intputPrice =
                requireView().findViewById<EditText>(R.id.faceingpay_ed).text.toString();
            if (TextUtils.isEmpty(intputPrice)) intputPrice = "0";
            if (intputPrice.toFloat() > 0) {
                if (shopId != null) {
                    val redid = userRedPacketId ?: ""
                    val redMoney = userRedPacketprice ?: 0;
                    // Unlike the coupon dialog, this one is given prcie, the amount after the full
                    // reduction and the coupon, not the raw input. If shopId is null, no dialog
                    // opens and no message is shown.
                    val map = SelectData(2, shopId, prcie);
                    selectDialog = null;
                    selectDialog = RedSelectDialog();
                    selectDialog?.arguments =
                        selectDialog?.buildBunld(redid, "" + redMoney, 2, map)
                    selectDialog?.setOnDismissListener(this);
                    selectDialog?.show(
                        root().supportFragmentManager,
                        "red_dialog_fragment"
                    )
                }
            } else {
                toast("请重新输入金额");
            }
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    /**
     * The result comes back through the getManjianAc observer set up in updataUi.
     */
    private fun getManJian() {
        viewModel!!.getManJianActivity(shopId!!);
    }

    @SuppressLint("SetTextI18n")
    private fun dealPrice() {
        val intputPriceEd =
            requireView().findViewById<EditText>(R.id.faceingpay_ed).text.toString();
        val intputPrice = if (TextUtils.isEmpty(intputPriceEd)) "0"
        else intputPriceEd;
        var Price = intputPrice.toDouble() * 100;
        var packetPrice = 0L
        var userCouponprices = 0.00
        if (userCouponId != null) {
            userCouponprices = userCouponprice!!.toDouble()
        }
        var useGoodsPrice = Price - userCouponprices;
        var manjianPrices = 0.0
        if (manjianInfo != null) {
            // The tier is chosen from the amount after the coupon; if no tier matches, the
            // reduction and both order fields are zeroed.
            val manjianItem = manjianInfo!!.getPrice(useGoodsPrice)
            if (manjianItem != null) {
                manjianPrices = manjianItem.couponAmount!!.toDouble()
                fullAmount = manjianItem.limitAmount!!.toLong()
                minusAmount = manjianItem.couponAmount!!.toLong()
            } else {
                manjianPrices = 0.0
                fullAmount = 0
                minusAmount = 0
            }
        }
        if (userRedPacketId != null) {
            packetPrice = userRedPacketprice!!.toLong()
        }
        val packetPriceStr = PriceUntil.douToStr("" + packetPrice)
        // A chosen red packet shows its amount in blue; otherwise the grey prompt is shown.
        if (!AppUntil.isStrNull(userRedPacketId)) {
            requireView().findViewById<TextView>(R.id.faceingpay_redpacket).text =
                "-￥$packetPriceStr"
            requireView().findViewById<TextView>(R.id.faceingpay_redpacket)
                .setTextColor(Color.parseColor("#1351BD"))
        } else {
            requireView().findViewById<TextView>(R.id.faceingpay_redpacket).text = "点击查看红包"
            requireView().findViewById<TextView>(R.id.faceingpay_redpacket)
                .setTextColor(Color.parseColor("#666666"))
        }
        val manjianPriceStr = PriceUntil.douToStr("" + manjianPrices)
        requireView().findViewById<TextView>(R.id.faceingpay_manjian).text =
            "-￥$manjianPriceStr"; //满减
        // The shown total takes off the full reduction, the coupon and the red packet.
        var colarPirce = Price - manjianPrices - userCouponprices - packetPrice
        val colarPirceStr = PriceUntil.douToStr("" + colarPirce)
        requireView().findViewById<TextView>(R.id.faceingpay_all).text =
            "" + colarPirceStr;  //合计
        val userCouponStr = PriceUntil.douToStr("" + userCouponprices)
        if (!AppUntil.isStrNull(userCouponId)) {
            requireView().findViewById<TextView>(R.id.faceingpay_card).text =
                "-￥$userCouponStr"   //优惠券
            requireView().findViewById<TextView>(R.id.faceingpay_card)
                .setTextColor(Color.parseColor("#1351BD"))
        } else {
            requireView().findViewById<TextView>(R.id.faceingpay_card).text =
                "点击查看优惠券"   //优惠券
            requireView().findViewById<TextView>(R.id.faceingpay_card)
                .setTextColor(Color.parseColor("#666666"))
        }
        // Leaves out the red packet, so the red-packet dialog sees what remains before a packet is
        // applied.
        val fPrice = (Price - manjianPrices - userCouponprices).toLong()
        prcie = "$fPrice"
        val allcupon = manjianPrices + userCouponprices + packetPrice;
        val allcuponStr = PriceUntil.douToStr("" + allcupon);
        requireView().findViewById<TextView>(R.id.faceingpay_allcupon).text =
            "￥$allcuponStr"  //一共优惠
    }

    override fun afterTextChanged(s: Editable?) {
        // Cuts extra decimals, e.g. "1.234" becomes "1.23". The setText call runs this listener
        // again with the shortened text.
        if (s.toString().contains(".")) {
            if (s!!.length - 1 - s.toString().indexOf(".") > digits) {
                val ss = s.toString()
                    .subSequence(0, s.toString().indexOf(".") + digits + 1);
                requireView().findViewById<EditText>(R.id.faceingpay_ed).setText(ss);
                requireView().findViewById<EditText>(R.id.faceingpay_ed)
                    .setSelection(ss.length);
            }
        }
        // A lone "." becomes "0." with the cursor after it, and the rest is skipped because the
        // nested call handles it.
        if (s.toString().trim().substring(0) == ".") {
            requireView().findViewById<EditText>(R.id.faceingpay_ed).setText("0" + s);
            requireView().findViewById<EditText>(R.id.faceingpay_ed).setSelection(2);
            return;
        }

        // A leading zero not followed by "." is collapsed, e.g. "05" becomes "0".
        if (s.toString().startsWith("0") && s.toString().trim()
                .length > 1
        ) {
            if (s.toString().substring(1, 2) != ".") {
                requireView().findViewById<EditText>(R.id.faceingpay_ed)
                    .setText(s!!.subSequence(0, 1));
                requireView().findViewById<EditText>(R.id.faceingpay_ed).setSelection(1);
                return;
            }
        }
        var intputPrice = s.toString()
        if (TextUtils.isEmpty(intputPrice)) intputPrice = "0";
        val iLength = intputPrice.length
        val pos = intputPrice.indexOf(".")
        // An integer amount is capped at seven characters, e.g. "12345678" becomes "1234567".
        if (pos < 0) {
            if (iLength > 7) {
                val sus = s!!.subSequence(0, 7)
                requireView().findViewById<EditText>(R.id.faceingpay_ed).setText(sus)
                requireView().findViewById<EditText>(R.id.faceingpay_ed).setSelection(sus.length)
            }
        }
        // Any edit drops the coupon and red packet, because they were chosen for the old amount,
        // and then refreshes prices and the button.
        reSetRedPacket()
        reSetCoupon()
        dealPrice();
        setBntCheck()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * The pay button is clickable and shown as selected only while the field is not empty.
     */
    private fun setBntCheck() {
        var edStr = requireView().findViewById<EditText>(R.id.faceingpay_ed).text.toString()
        var checks = !TextUtils.isEmpty(edStr)
        requireView().findViewById<TextView>(R.id.faceingpay_bnt).isClickable = checks;
        requireView().findViewById<TextView>(R.id.faceingpay_bnt).isSelected = checks;
    }
}
