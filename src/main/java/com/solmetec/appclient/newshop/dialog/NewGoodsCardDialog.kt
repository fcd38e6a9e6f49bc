/*
 * Bottom-anchored dialog that shows one goods item's price, name and image, lets the user pick a
 * quantity of at least 1, and reports that quantity through a CallBackListener. The constructor
 * that takes the goods data is the one meant for use, since initviews dereferences goodsInfo and
 * mContext with !! and only that constructor sets them. onCreate inflates the layout, runs
 * initviews to bind text and click handlers, then sizes the window full width and a fixed height
 * at the screen bottom. The num field is the single quantity state shared by the minus, plus and
 * confirm handlers.
 */
package com.solmetec.appclient.newshop.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.bean.SpOrDisDetailData
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.listener.CallBackListener

class NewGoodsCardDialog : Dialog {
    private var mContext: FragmentActivity? = null
    private var goodsInfo: NewGoodsInfoBean? = null
    private var listener: CallBackListener? = null
    /**
     * Current quantity: starts as the caller's value, is raised to 1 in initviews if not positive,
     * then changed by the minus and plus buttons and sent on confirm.
     */
    private var num = 1
    private var acInfo: SpOrDisDetailData? = null

    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId) {}
    constructor(context: Context?, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context!!, cancelable, cancelListener) {}

    /**
     * Uses the dataselectstyle theme and lets a tap outside the dialog dismiss it.
     */
    constructor(context: FragmentActivity, acInfo: SpOrDisDetailData?, num: Int, goodsInfo: NewGoodsInfoBean, listener: CallBackListener) : super(context as Context, R.style.dataselectstyle) {
        mContext = context
        this.goodsInfo = goodsInfo
        this.listener = listener
        this.num = num
        this.acInfo = acInfo
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.newgoods_card_dailog)
        initviews()

        // 全宽、固定高度，显示在屏幕底部
        val window = window!!
        val wlBuilder: WindowManager.LayoutParams = window.getAttributes()
        // getDimension turns the dimen_416px resource into pixels for the current display; the
        // fraction is dropped by toInt.
        val height: Float = mContext!!.getResources().getDimension(R.dimen.dimen_416px)
        wlBuilder.width = WindowManager.LayoutParams.MATCH_PARENT
        wlBuilder.height = height.toInt()
        window.setAttributes(wlBuilder)
        getWindow()!!.setGravity(Gravity.BOTTOM)
    }

    private fun initviews() {
        // Default price text; the acInfo branch below may overwrite it.
        findViewById<TextView>(R.id.newgoods_card_dailog_price).setText("" + goodsInfo?.showGoodsPriceStr)

        if (goodsInfo!!.activityType != null && goodsInfo!!.activityType == 2 && goodsInfo!!.activityIng != null) {
        }
        // Activity price override: type 6 shows spectil, types 9 and 10 show classPrice, while 5
        // or any other type keeps the default price.
        if (acInfo != null && acInfo!!.type != null) {
            val type = acInfo!!.type
            if ((type == 6)) {
                findViewById<TextView>(R.id.newgoods_card_dailog_price).setText("" + acInfo!!.spectil)
            } else if ((type == 5)) {

            } else if ((type == 9)) {
                findViewById<TextView>(R.id.newgoods_card_dailog_price).setText("" + acInfo!!.classPrice)
            } else if ((type == 10)) {
                findViewById<TextView>(R.id.newgoods_card_dailog_price).setText("" + acInfo!!.classPrice)
            }
        }
        findViewById<TextView>(R.id.newgoods_card_dailog_num).setText("" + "商品名称：" + goodsInfo?.goodsName)
        findViewById<ImageView>(R.id.newgoods_card_dailog_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@NewGoodsCardDialog.dismiss()
            }
        })
        SimpleLoader.loadImage(findViewById<AppImageView>(R.id.newgoods_card_dailog_head), if (goodsInfo != null) goodsInfo!!.imgUrl else null, R.mipmap.default_img4)
        findViewById<TextView>(R.id.newgoods_card_dailog_bnt).setClickable(true)
        findViewById<TextView>(R.id.newgoods_card_dailog_bnt).setSelected(true)
        // A caller passing 0 or a negative count starts at 1, e.g. num = -2 shows "1".
        if (num <= 0) {
            num = 1
        }
        findViewById<TextView>(R.id.newgoods_card_dailog_count).setText("" + num)
        findViewById<ImageView>(R.id.newgoods_card_dailog_reduce).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Minus stops at 1 with a toast instead of reaching 0, so num stays at least 1.
                if (num == 1) {
                    AppUntil.toast(mContext!!, "最少购买1件商品哦~")
                    return
                }
                num--
                findViewById<TextView>(R.id.newgoods_card_dailog_count).setText("" + num)
            }
        })
        findViewById<ImageView>(R.id.newgoods_card_dailog_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Plus has no upper bound here.
                num++
                findViewById<TextView>(R.id.newgoods_card_dailog_count).setText("" + num)
            }
        })
        findViewById<TextView>(R.id.newgoods_card_dailog_bnt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (listener != null) {
                    // Sends code 2 with the quantity as a Long and two empty strings; the dialog
                    // is dismissed whether or not a listener is set.
                    listener!!.callBack(2, num.toLong(), "", "")
                }
                this@NewGoodsCardDialog.dismiss()
            }
        })
    }
}
