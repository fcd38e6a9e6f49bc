/*
 * Custom settlement bar that inflates its layout into itself and switches between two panels: the
 * first when totalNum is positive, the second otherwise. setNumPrice must run to store the chosen
 * count that the submit button checks. setListener must run before clicks have any effect, since
 * every callback goes through the nullable listener. Clicks either forward code 3, 4 or 5 to the
 * listener or show a toast.
 */
package com.solmetec.appclient.brand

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

class BrandHomeSettleLayout : LinearLayout {

    /**
     * Chosen count cached by setNumPrice; it is zero until then, so submit only shows the toast.
     */
    private var sumNum = 0
    private var listener: NewShopChildFragment.NewShopChildListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.brand_home_settle_layout, this)

        view.findViewById<LinearLayout>(R.id.brand_home_settle_open).onNoDoubleClick {
            listener?.onRightclick(3, "")
        }

        view.findViewById<TextView>(R.id.brand_home_settle_submit).onNoDoubleClick {
            // The check uses the cached count, not the displayed realNum string.
            if (sumNum > 0) {
                listener?.onRightclick(4, "")
            } else {
                AppUntil.toast(context, "请先选购商品~")
            }
        }

        view.findViewById<LinearLayout>(R.id.brand_home_settle_no_open).onNoDoubleClick {
            // Logged-in users get the toast; only logged-out users reach code 5.
            if (AppUntil.isLogin())
                AppUntil.toast(context, "请先选购商品~")
            else
                listener?.onRightclick(5, "")
        }
        view.findViewById<TextView>(R.id.brand_home_settle_no_submit).onNoDoubleClick {
            if (AppUntil.isLogin())
                AppUntil.toast(context, "请先选购商品~")
            else
                listener?.onRightclick(5, "")
        }
    }


    /**
     * Example: totalNum 3 with sumNum 0 shows the first panel with a gray submit button; totalNum
     * 0 shows the second panel whatever sumNum is.
     */
    fun setNumPrice(realNum: String, sumPrice: String, totalNum: Int, sumNum: Int) {
        val pstr = PriceUntil.douToStr(sumPrice)
        this.sumNum = sumNum
        findViewById<CircleView>(R.id.brand_home_settle_num).setText(realNum)
        findViewById<TextView>(R.id.brand_home_settle_price).text = "￥$pstr"
        if (totalNum > 0) {
            findViewById<LinearLayout>(R.id.brand_home_settle_two).setVisibility(View.GONE);
            findViewById<LinearLayout>(R.id.brand_home_settle_one).setVisibility(View.VISIBLE);
            if (sumNum > 0)
                findViewById<TextView>(R.id.brand_home_settle_submit).setBackgroundColor(Color.parseColor("#1351BD"))
            else
                findViewById<TextView>(R.id.brand_home_settle_submit).setBackgroundColor(Color.parseColor("#999999"))
        } else {
            findViewById<LinearLayout>(R.id.brand_home_settle_one).setVisibility(View.GONE);
            findViewById<LinearLayout>(R.id.brand_home_settle_two).setVisibility(View.VISIBLE);
        }


    }

    fun setListener(listener: NewShopChildFragment.NewShopChildListener) {
        this.listener = listener;

    }
}
