/*
 * A shop's bottom settle bar: it shows a cart badge, a price line and a submit button, and it
 * reports taps to a NewShopChildListener as numeric action codes. The owner sets the listener,
 * then pushes state through setNumPrice, setPsMoney and setMessCount. setNumPrice caches the
 * counts that the click handlers and setPsMoney later read. It also calls setPsMoney again, so the
 * button label always follows the latest counts.
 */
package com.solmetec.appclient.newshop.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.NewShopChildFragment
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.until.BitmapUntil
import com.solmetec.applib.view.textview.CircleView

class NewShopSettleLayout(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {

    private var listener: NewShopChildFragment.NewShopChildListener? = null
    /**
     * Cached so that setNumPrice can redraw the button label without the caller passing this value
     * again.
     */
    private var psMoney = 0L
    private var sumNum = 0
    private var totalNum = 0
    /**
     * Read once as pixel values. They are applied with COMPLEX_UNIT_PX, so they are not scaled a
     * second time.
     */
    private var size17 = resources.getDimension(R.dimen.dimen_17px)
    private var size23 = resources.getDimension(R.dimen.dimen_23px)


    init {
        LayoutInflater.from(context).inflate(R.layout.newshop_settle_layout, this)
        // Action code 5 is reported whenever the user is not logged in
        findViewById<RelativeLayout>(R.id.newshop_settle_chat).onNoDoubleClick {
            // A logged-in tap sends code 6, whatever the cart counts are.
            if (AppUntil.isLogin()) {
                if (listener != null) {
                    listener!!.onRightclick(6, "")
                }
            } else {
                if (listener != null) {
                    listener!!.onRightclick(5, "")
                }
            }
        }
        findViewById<LinearLayout>(R.id.newshop_settle_open).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                // Code 3 needs totalNum above zero. Otherwise a toast is shown and the listener is
                // not called.
                if (totalNum > 0) {
                    if (listener != null) {
                        listener!!.onRightclick(3, "")
                    }
                } else {
                    AppUntil.toast(context, "请先选购商品~")
                }
            } else {
                if (listener != null) {
                    listener!!.onRightclick(5, "")
                }
            }
        }
        findViewById<TextView>(R.id.newshop_settle_submit).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                // Submit checks sumNum rather than totalNum. With totalNum 3 and sumNum 0, it
                // shows the toast instead of sending code 4.
                if (sumNum > 0) {
                    if (listener != null) {
                        listener!!.onRightclick(4, "")
                    }
                } else {
                    AppUntil.toast(context, "请先选购商品~")
                }
            } else {
                if (listener != null) {
                    listener!!.onRightclick(5, "")
                }
            }
        }
    }

    /**
     * The minimum label shows only when psMoney is above zero and sumNum is not above zero, or
     * when the cart is empty. Example: totalNum 3, sumNum 0, psMoney 2000 gives the formatted
     * amount with the suffix. Any case with sumNum above zero gives the pay label.
     */
    fun setPsMoney(psMoney: Long) {
        this.psMoney = psMoney
        val psMoneytr = PriceUntil.douToStr(psMoney.toString())
        if (totalNum > 0) {
            if (sumNum > 0)
                findViewById<TextView>(R.id.newshop_settle_submit).text = "去付款"
            else if (psMoney > 0)
                findViewById<TextView>(R.id.newshop_settle_submit).text = "￥$psMoneytr" + "元起送"
            else
                findViewById<TextView>(R.id.newshop_settle_submit).text = "去付款"
        }
        else {
            if (psMoney > 0)
                findViewById<TextView>(R.id.newshop_settle_submit).text = "￥$psMoneytr" + "元起送"
            else
                findViewById<TextView>(R.id.newshop_settle_submit).text = "去付款"
        }
    }

    fun setMessCount(messCount: Long) {
        // Zero or negative counts hide the dot entirely with GONE.
        if (messCount > 0)
            findViewById<View>(R.id.newshop_settle_mess_stat).visibility = VISIBLE
        else
            findViewById<View>(R.id.newshop_settle_mess_stat).visibility = GONE
    }


    fun setNumPrice(realNum:String, sumPrice:String, totalNum:Int, sumNum: Int) {
        val pstr = PriceUntil.douToStr(sumPrice)
        // These are stored before anything else, so the click handlers and the setPsMoney call at
        // the end see the new counts.
        this.sumNum = sumNum
        this.totalNum = totalNum
        findViewById<CircleView>(R.id.newshop_settle_num).text = realNum
        // toLong throws NumberFormatException on a non-numeric realNum. The badge text has already
        // been set by then. INVISIBLE keeps the badge's space in the layout.
        if (realNum.toLong() > 0)
            findViewById<CircleView>(R.id.newshop_settle_num).visibility = VISIBLE
        else
            findViewById<CircleView>(R.id.newshop_settle_num).visibility = INVISIBLE
        if (totalNum > 0) {
            findViewById<ImageView>(R.id.newshop_settle_card).setImageDrawable(BitmapUntil.getBitmap(context, R.mipmap.newshop_car_icon1))
            findViewById<TextView>(R.id.newshop_settle_price).text = "￥$pstr"
            findViewById<TextView>(R.id.newshop_settle_price).setTextColor(Color.parseColor("#F52222"))
            findViewById<TextView>(R.id.newshop_settle_price).setTextSize(TypedValue.COMPLEX_UNIT_PX, size23)
            // The blue background appears only when sumNum is above zero. This matches the submit
            // handler's own check.
            if (sumNum > 0) {
                findViewById<TextView>(R.id.newshop_settle_submit).setBackgroundResource(R.drawable.shop_detail_button_blue_bg)
            } else {
                findViewById<TextView>(R.id.newshop_settle_submit).setBackgroundColor(Color.parseColor("#999999"))
            }
        } else {
            findViewById<ImageView>(R.id.newshop_settle_card).setImageDrawable(BitmapUntil.getBitmap(context, R.mipmap.newshop_car_icon2))
            findViewById<TextView>(R.id.newshop_settle_submit).setBackgroundColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.newshop_settle_price).text = "购物车是空的"
            findViewById<TextView>(R.id.newshop_settle_price).setTextSize(TypedValue.COMPLEX_UNIT_PX, size17)
            findViewById<TextView>(R.id.newshop_settle_price).setTextColor(Color.parseColor("#999999"))
        }
        // Reapplies the cached psMoney so the label matches the counts stored above.
        setPsMoney(psMoney)
    }

    fun setListener(listener: NewShopChildFragment.NewShopChildListener) {
        this.listener = listener
    }
}
