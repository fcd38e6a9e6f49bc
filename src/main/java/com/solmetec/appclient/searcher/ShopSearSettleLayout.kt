/*
 * A checkout bar that inflates brand_home_settle_layout and switches between two panels: panel one
 * (brand_home_settle_one) when totalNum is above zero, panel two otherwise. setNumPrice pushes the
 * count, price and sumNum into the views, and sumNum is kept so the submit click can check it
 * later. Clicks are turned into onRightclick codes 3, 4 or 5 on the listener given to setListener.
 * Some clicks show a toast prompt instead of calling the listener.
 */
package com.solmetec.appclient.searcher

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.NewShopChildFragment
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.view.textview.CircleView

class ShopSearSettleLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Stays null until setListener is called, so every click before that does nothing except the
     * toasts.
     */
    private var listener: NewShopChildFragment.NewShopChildListener ?= null
    /**
     * Starts at 0, so the submit button only shows a toast until setNumPrice passes a positive
     * sumNum.
     */
    private var sumNum = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.brand_home_settle_layout, this)
        val open = findViewById<LinearLayout>(R.id.brand_home_settle_open)
        open.onNoDoubleClick {
            // Code 3 is sent whatever the count or login state is.
            listener?.onRightclick(3, "")
        }
        val settleOpen = findViewById<TextView>(R.id.brand_home_settle_submit)
        settleOpen.onNoDoubleClick {
            // For example, after setNumPrice("3", "12.5", 5, 0) panel one is visible with a
            // grey-backed submit, and a click here toasts instead of sending 4.
            if (sumNum > 0) {
                listener?.onRightclick(4, "")
            } else {
                AppUntil.toast(context, "请先选购商品~")
            }
        }
        val noOpen = findViewById<LinearLayout>(R.id.brand_home_settle_no_open)
        noOpen.onNoDoubleClick {
            // A logged-in user is only prompted to pick goods; code 5 goes to the listener only
            // when AppUntil.isLogin() is false.
            if (AppUntil.isLogin()) {
                AppUntil.toast(context, "请先选购商品~")
            } else {
                listener?.onRightclick(5, "")
            }
        }
        val settleNoOpen = findViewById<TextView>(R.id.brand_home_settle_no_submit)
        settleNoOpen.onNoDoubleClick {
            // Same rule as the noOpen panel, so both views in panel two act the same.
            if (AppUntil.isLogin()) {
                AppUntil.toast(context, "请先选购商品~")
            } else {
                listener?.onRightclick(5, "")
            }
        }
    }

    fun setNumPrice(realNum: String, sumPrice: String, totalNum: Int, sumNum: Int) {
        val pstr = PriceUntil.douToStr(sumPrice)
        // Stored before the views change so the submit colour and the click check in init agree on
        // the same value.
        this.sumNum = sumNum
        findViewById<CircleView>(R.id.brand_home_settle_num).setText(realNum)
        findViewById<TextView>(R.id.brand_home_settle_price).setText("￥$pstr")
        // totalNum chooses which panel is shown, and sumNum then chooses the submit background
        // colour inside panel one only.
        if (totalNum > 0) {
            findViewById<LinearLayout>(R.id.brand_home_settle_two).visibility = View.GONE
            findViewById<LinearLayout>(R.id.brand_home_settle_one).visibility = View.VISIBLE
            if (sumNum > 0) {
                findViewById<TextView>(R.id.brand_home_settle_submit).setBackgroundColor(Color.parseColor("#1351BD"))
            } else {
                findViewById<TextView>(R.id.brand_home_settle_submit).setBackgroundColor(Color.parseColor("#999999"))
            }
        } else {
            findViewById<LinearLayout>(R.id.brand_home_settle_one).visibility = View.GONE
            findViewById<LinearLayout>(R.id.brand_home_settle_two).visibility = View.VISIBLE
        }
    }

    fun setListener(listener: NewShopChildFragment.NewShopChildListener) {
        this.listener = listener
    }
}
