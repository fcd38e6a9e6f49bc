/*
 * Hosts a TradeFragment under a titled toolbar and a row of four tabs whose selection is forwarded
 * to the fragment as a search type. Callers start the screen through toTrade, whose trade_type
 * extra picks the title. initData then builds the tabs, and the right toolbar icon opens
 * GlobalHistoryActivity. The tab arrays are lateinit and filled in initTab, so setViews may only
 * run after initData.
 */
package com.solmetec.appclient.trade

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.history.GlobalHistoryActivity
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.vo.BaseFragment

class TradeActivity : CustomActivity() {
    companion object {
        /**
         * Starts the screen with only the trade_type extra.
         */
        fun toTrade(context: Context, type: Int) {
            var intents = Intent(context, TradeActivity::class.java)
            intents.putExtra("trade_type", type)
            context.startActivity(intents)
        }
        /**
         * Works like the two-argument form and also adds pageCode, unitCode and an isTuijian flag
         * set to true.
         */
        fun toTrade(context: Context, type: Int,pageCode:Int,unitCode:Int) {
            var intents = Intent(context, TradeActivity::class.java)
            intents.putExtra("trade_type", type)
            intents.putExtra("pageCode", pageCode)
            intents.putExtra("unitCode", unitCode)
            intents.putExtra("isTuijian", true)
            context.startActivity(intents)
        }
    }

    var titles: Array<String>? = null

    /**
     * Marks tab posi and its indicator as selected and clears all the others, then passes posi to
     * the fragment's toSear. frag must be a TradeFragment, or the cast throws.
     */
    private  fun setViews(posi: Int) {
        val length = vws.size
        for (i in 0 until length) {
            if (i == posi) {
                tvs[i].setSelected(true)
                vws[i].setSelected(true)
            } else {
                tvs[i].setSelected(false)
                vws[i].setSelected(false)
            }
        }
        (frag as TradeFragment).toSear(posi)
    }

    override fun getFragment(): BaseFragment {
        return TradeFragment()
    }

    override fun initData() {
        super.initData()
        val intent = intent
        // A missing intent or extra falls back to 0, the first title.
        var type: Int = intent?.getIntExtra("trade_type", 0) ?: 0
        titles = arrayOf("附近酒行", "美食餐饮", "KTV", "酒店住宿", "足疗保健", "婚纱摄影")
        // type indexes the six titles, so only 0 to 5 are valid; for example, 2 gives the title
        // KTV.
        setTitile(titles!![type])
        setRightRes(R.mipmap.trade_searcher)
        setRightVis(View.VISIBLE)
        initTab()
        findViewById<ImageView>(R.id.base_title_right).onNoDoubleClick {
            GlobalHistoryActivity.toGlobal(this@TradeActivity)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trade
    }

    private  fun initTab() {
        tvs = arrayOf<TextView>(
            findViewById<TextView>(R.id.tab_text1),
            findViewById<TextView>(R.id.tab_text2),
            findViewById<TextView>(R.id.tab_text3),
            findViewById<TextView>(R.id.tab_text4)
        )
        vws = arrayOf<View>(
            findViewById<View>(R.id.tab_view1),
            findViewById<View>(R.id.tab_view2),
            findViewById<View>(R.id.tab_view3),
            findViewById<View>(R.id.tab_view4)
        )
        // The second tab starts selected without calling setViews, so the fragment's search type
        // is left unchanged here.
        tvs[1].setSelected(true)
        vws[1].setSelected(true)
        findViewById<LinearLayout>(R.id.tabs1).onNoDoubleClick {
            setViews(0)
        }
        findViewById<LinearLayout>(R.id.tabs2).onNoDoubleClick {
            setViews(1)
        }
        findViewById<LinearLayout>(R.id.tabs3).onNoDoubleClick {
            setViews(2)
        }
        findViewById<LinearLayout>(R.id.tabs4).onNoDoubleClick {
            setViews(3)
        }

        // The tab row is built but hidden; setTabVisibility can show it again with View.VISIBLE.
        setTabVisibility(View.GONE)
    }

    private lateinit var tvs: Array<TextView>
    private lateinit var vws: Array<View>

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE), not a boolean.
     */
    fun setTabVisibility(show: Int) {
        findViewById<LinearLayout>(R.id.trade_tabs).visibility = show
    }
}
