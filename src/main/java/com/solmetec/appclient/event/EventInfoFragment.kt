/*
 * Shows one event's details, fetched through EventViewModel by the activity code passed in the
 * fragment arguments, and switches between a poster layout and a details layout based on the
 * event's type. initView must run first, because it reads the code and creates the view model that
 * later steps use with !!. initData attaches click handlers and LiveData observers, then requests
 * the event. setPageInfo receives the event map, stores it and asks for the shop. Shop data and
 * sign-up status come back through observers and feed navigation and the sign-up button blocks.
 */
package com.solmetec.appclient.event

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.NavigationUntil
import com.solmetec.applib.until.ToolUntil

class EventInfoFragment : CustomFragment() {

    /**
     * Read from the "acrivityCode" argument; every request uses it with !!, so a missing argument
     * throws once the event is requested.
     */
    private var acrivityCode: String? = null

    private var info: Map<String, Any>? = null

    /**
     * Taken from the event map; while it is null, getShopInfo sends no request.
     */
    private var shopId: String? = null

    /**
     * Filled by the shop observer; until it arrives, the navigation buttons do nothing.
     */
    private var shopData: Map<String, Any>? = null

    private var viewModel: EventViewModel? = null

    override fun getContentId(): Int {
        return R.layout.fragment_eventinfo
    }

    override fun initView() {
        acrivityCode = arguments?.getString("acrivityCode")
        // The view model must exist before initData, whose observers and requests dereference it
        // with !!.
        viewModel = AppUntil.obtainViewModel(this, EventViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setOnclicks()
        upDataUi()
        getEventInfo()
        val preposter_img = requireView().findViewById<ImageView>(R.id.preposter_img)
        preposter_img.onNoDoubleClick {
            posterClick()
        }
        // The success view is shown right away rather than after the event response arrives.
        showView(CallBackType.SUCCESS)
    }

    private fun getShopInfo() {
        if (shopId != null) {
            viewModel!!.getShopInfoForOrder(shopId!!)
        }
    }

    private fun setOnclicks() {
        val criticism_nat = requireView().findViewById<TextView>(R.id.criticism_nat)
        criticism_nat.onNoDoubleClick {
            toNat()
        }
        val criticism_bm = requireView().findViewById<TextView>(R.id.criticism_bm)
        criticism_bm.onNoDoubleClick {
            toCheckIsLogin()
        }
        val criticism_one_nat = requireView().findViewById<TextView>(R.id.criticism_one_nat)
        criticism_one_nat.onNoDoubleClick {
            toNat()
        }
    }

    private fun toCheckIsLogin() {
        if (AppUntil.isLogin()) {
            // Signing up needs a logged-in user. Otherwise a dialog appears, and only a callback
            // type of 2 opens login with mode 1.
            EventBmActivity.toBm(requireContext(), acrivityCode!!)
        } else {
            BackDialog(requireContext(), object : BackDialog.BackListener {
                override fun back(type: Int) {
                    if (type == 2) {
                        LoginActivity.toLogin(requireContext(), 1);
                    }
                }
            }, "你还未成为平台会员，成为平台会员可报名参加", "取消", "注册").show()
        }
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.infoValueS.observe(this, Observer {
            // The !! throws if the view model posts a null event.
            setData(it!!)
        })
        viewModel!!.getShopData().observe(this, Observer {
            shopData = it
        })
        viewModel!!.getBmStat().observe(this, Observer {
            setIsBmStat(it)
        })
    }

    override fun setPageInfo(data: Any) {
        // The cast needs a MutableMap; any other payload throws ClassCastException.
        info = data as MutableMap<String, Any>
        // A missing key leaves shopId null, so getShopInfo sends no request.
        shopId = info?.get("shopId")?.toString()
        getShopInfo()

        // The type goes through toString and toInt, so a missing key gives "null" and throws. A
        // "3" selects the poster layout. Any other number selects the details layout and also
        // queries sign-up status.
        val activityType = info!!.get("type").toString().toInt()
        if (activityType == 3) {
            val eventinfo_postor = requireView().findViewById<LinearLayout>(R.id.eventinfo_postor)
            eventinfo_postor.visibility = View.VISIBLE
            val eventinfo_criticsm =
                requireView().findViewById<LinearLayout>(R.id.eventinfo_criticsm)
            eventinfo_criticsm.visibility = View.GONE
            setPostInfo()
        } else {
            val eventinfo_postor = requireView().findViewById<LinearLayout>(R.id.eventinfo_postor)
            eventinfo_postor.visibility = View.GONE
            val eventinfo_criticsm =
                requireView().findViewById<LinearLayout>(R.id.eventinfo_criticsm)
            eventinfo_criticsm.visibility = View.VISIBLE
            setCriticism(activityType)
            getActiivtyIsApply()
        }
    }

    fun setPostInfo() {
        // Concatenation turns a missing picture into the text "null", which is passed to the
        // loader as is.
        var data: String = "" + info!!.get("picture")
        val preposter_img = requireView().findViewById<ImageView>(R.id.preposter_img)

        // Loads the poster at screen size, with default_img4 as the fallback image.
        SimpleLoader.loadImage(
            preposter_img,
            data,
            R.mipmap.default_img4,
            ToolUntil.getScreenWidth(),
            ToolUntil.getScreenHeight()
        )
        val preposter_bnt = requireView().findViewById<TextView>(R.id.preposter_bnt)
        // The poster button consumes the click without any action
        preposter_bnt.onNoDoubleClick {

        }
    }

    fun setCriticism(activityType: Int) {
        val criticism_name = requireView().findViewById<TextView>(R.id.criticism_name)
        criticism_name.text = "" + info!!.get("activityName");
        var sta: String = info!!.get("beginTime").toString()
        // Keeps the first ten characters and swaps dashes for dots, so "yyyy-MM-dd HH:mm" becomes
        // "yyyy.MM.dd". A value shorter than ten characters throws.
        sta = sta.substring(0, 10).replace("-", ".")
        var end: String = info!!.get("endTime").toString()
        end = end.substring(0, 10).replace("-", ".")
        val date = sta + "--" + end
        val criticism_date = requireView().findViewById<TextView>(R.id.criticism_date)
        criticism_date.text = date
        // Only type 7 shows the timeStart--timeEnd line. Every other type hides it.
        if (activityType == 7) {
            val timeStart = info!!.get("timeStart").toString()
            val timeEnd = info!!.get("timeEnd").toString()
            val time = timeStart + "--" + timeEnd
            val criticism_time = requireView().findViewById<TextView>(R.id.criticism_time)
            criticism_time.text = time
            criticism_time.visibility = View.VISIBLE
        } else {
            val criticism_time = requireView().findViewById<TextView>(R.id.criticism_time)
            criticism_time.visibility = View.GONE
        }

        var preStr: String = "" + info!!.get("detail")
        // The detail HTML is processed by dealWebStr and then loaded with no base URL. JavaScript
        // and a chrome client are enabled on the same WebView after the load call.
        preStr = ToolUntil.dealWebStr(preStr)
        val criticism_wv = requireView().findViewById<WebView>(R.id.criticism_wv)
        criticism_wv.loadDataWithBaseURL(null, preStr, "text/html", "utf-8", null);
        val webSetting = (requireView().findViewById<WebView>(R.id.criticism_wv)).getSettings();
        webSetting.setJavaScriptEnabled(true)

        val criticism_wv_ = requireView().findViewById<WebView>(R.id.criticism_wv)
        criticism_wv_.setWebChromeClient(WebChromeClient());
    }

    private fun toNat() {
        if (shopData != null) {
            // The coordinates are parsed from their string form, so a missing or non-numeric value
            // throws NumberFormatException.
            val ShopLatitude = shopData!!.get("latitude").toString().toDouble()
            val ShopLongitude = shopData!!.get("longitude").toString().toDouble()
            val name = getResources().getString(R.string.app_name)
            val addres = shopData!!.get("shopName").toString()
            // Passes the app name and the shop name as labels, together with the parsed
            // coordinates.
            NavigationUntil.navToMap(
                requireContext(),
                2,
                ShopLatitude,
                ShopLongitude,
                name,
                addres
            )
        }
    }

    private fun getEventInfo() {
        viewModel!!.getEventInfo(acrivityCode!!)
    }

    private fun setIsBmStat(it: Int?) {
        // A status of 1 shows criticism_ones. Any other value, null included, shows
        // criticism_twos.
        if (it == 1) {
            val criticism_ones = requireView().findViewById<LinearLayout>(R.id.criticism_ones)
            criticism_ones.visibility = View.VISIBLE
            val criticism_twos = requireView().findViewById<LinearLayout>(R.id.criticism_twos)
            criticism_twos.visibility = View.GONE
        } else {
            val criticism_ones = requireView().findViewById<LinearLayout>(R.id.criticism_ones)
            criticism_ones.visibility = View.GONE
            val criticism_twos = requireView().findViewById<LinearLayout>(R.id.criticism_twos)
            criticism_twos.visibility = View.VISIBLE
        }
    }

    private fun getActiivtyIsApply() {
        viewModel!!.getActivityIsApply(acrivityCode!!)
    }

    private fun posterClick() {
        if (info != null) {
            // Every poster click sends the message once the event is loaded, whatever the
            // posterType.
            viewModel!!.postSendMesg(acrivityCode!!)
            // Only a posterType of "0" opens the commodity page. Missing shop or goods values are
            // passed as the text "null".
            if ("" + info?.get("posterType") == "0") {
                val sellerCode = "" + info?.get("shopCode")
                val shopId = "" + info?.get("shopId")
                val goodsId = "" + info?.get("goodsId")
                CommdityActivity.toCommdity(requireContext(), sellerCode, shopId, "" + goodsId, "", "")
            }
        }

    }
}
