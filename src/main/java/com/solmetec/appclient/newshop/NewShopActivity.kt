/*
 * Opens a shop page by hosting a NewShopFragment inside the base activity layout, with the base
 * title bar and title line hidden. Callers start it through either toShop overload, and both write
 * the same four Intent extras. During initData, setExra copies those extras into the public
 * fields. toShare asks the hosted fragment for its share info, turns it into a string map and
 * shows a ShareDialog. showCloseBusinessDiglog shows a dialog whose close callback finishes the
 * activity.
 */
package com.solmetec.appclient.newshop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.dialog.CloseBusinessDialog
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.vo.BaseFragment

class NewShopActivity : CustomActivity(), CallBackListener, SharesListener {

    /**
     * These four fields are filled from the launch Intent by setExra during initData; the String
     * fields stay null until then, or when that extra is absent.
     */
    var shopId: String? = null
    var sellerCode: String? = null
    var shoppingCartId: String? = null
    /**
     * Starts as true, and setExra also falls back to true when the extra is missing.
     */
    var isBeverage: Boolean = true

    companion object {
        /**
         * Takes the flag as a Boolean; both overloads write the same four keys that setExra reads
         * back, so renaming a key here means renaming it there too.
         */
        fun toShop(
            context: Context,
            shopId: String,
            isBeverage: Boolean,
            sellerCode: String,
            shoppingCartId: String
        ) {
            val mIntent = Intent(context, NewShopActivity::class.java)
            mIntent.putExtra("shopId", shopId);
            mIntent.putExtra("isBeverage", isBeverage);
            mIntent.putExtra("sellerCode", sellerCode);
            mIntent.putExtra("shoppingCartId", shoppingCartId);
            context.startActivity(mIntent)
        }

        // shopFirstType = 0  代表酒类
        fun toShop(
            context: Context,
            shopId: String,
            shopFirstType: String,
            sellerCode: String,
            shoppingCartId: String
        ) {
            val mIntent = Intent(context, NewShopActivity::class.java)
            mIntent.putExtra("shopId", shopId);
            // Only the exact string "0" gives true; any other value, such as "1", "00" or " 0",
            // gives false.
            mIntent.putExtra("isBeverage", if (shopFirstType.equals("0")) true else false);
            mIntent.putExtra("sellerCode", sellerCode);
            mIntent.putExtra("shoppingCartId", shoppingCartId);
            context.startActivity(mIntent)
        }
    }

    //    override Method
    override fun getLayoutId(): Int {
        return R.layout.activity_base_two;
    }

    override fun initData() {
        super.initData()
        setExra()
    }

    /**
     * Reads with the same keys toShop writes, so an activity started some other way keeps null
     * strings and isBeverage true.
     */
    fun setExra() {
        isBeverage = getIntent().getBooleanExtra("isBeverage", true);
        shopId = getIntent().getStringExtra("shopId");
        sellerCode = getIntent().getStringExtra("sellerCode");
        shoppingCartId = getIntent().getStringExtra("shoppingCartId");
    }

    /**
     * Builds a new fragment on each call.
     */
    override fun getFragment(): BaseFragment {
        var newShopFragment = NewShopFragment();
        return newShopFragment;
    }

    /**
     * Both views must exist in activity_base_two, or assigning a missing view to these non-null
     * types throws.
     */
    override fun defaultSetting() {
        var baseTitleBar: LinearLayout = findViewById(R.id.base_title_bar);
        baseTitleBar.visibility = View.GONE
        var titleLine: View = findViewById(R.id.base_title_line);
        titleLine.visibility = View.GONE
    }


    //分享店铺
    fun toShare() {
        // The cast assumes the base class holds the fragment made by getFragment; it throws for
        // any other fragment type.
        val frag = getFrag() as NewShopFragment
        val maps = frag.getShareInfo()
        // No dialog appears when the fragment returns no share info.
        maps?.let {
            val stringMap = buildStoreShareData(maps)
            ShareDialog(
                this@NewShopActivity,
                stringMap,
                this@NewShopActivity,
                false
            )
                .builder()
                .setShareMedia()
                .show()
        }
    }

    /**
     * Copies shopName, shareUrl, head, shopId and sellerCode out of the fragment's map; shopName
     * is embedded in the title, and the summary is fixed text. For example, a shopName of A yields
     * a title containing [A].
     */
    private fun buildStoreShareData(shareData: Map<String, Any?>): MutableMap<String, String> {
        val shopName = shareData["shopName"].toString() + ""
        val title = "发现[$shopName]非常不错，推荐你也来看看吧"
        val summary = "优选集带您发现美酒，体验周边服务"
        val targetUrl = shareData["shareUrl"].toString() + ""
        val thumb = shareData["head"].toString() + ""
        val shopId = shareData["shopId"].toString() + ""
        val sellerCode = shareData["sellerCode"].toString() + ""
        val shareMap = HashMap<String, String>()
        shareMap["title"] = title
        shareMap["summary"] = summary
        shareMap["shopId"] = shopId
        shareMap["sellerCode"] = sellerCode
        shareMap["targetUrl"] = targetUrl
        shareMap["thumb"] = thumb
        return shareMap
    }


    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {

    }

    fun showCloseBusinessDiglog() {
        var closeDalog: CloseBusinessDialog? = null
        // The listener refers to closeDalog, so the variable is declared before the dialog is
        // built; any close type ends the activity.
        closeDalog =
            CloseBusinessDialog(this, object : CloseBusinessDialog.CloseBusinessListener {
                override fun close(type: Int) {
                    if (closeDalog != null) {
                        closeDalog = null
                    }
                    finish()
                }
            })
        closeDalog?.show()
    }

    override fun shareBack(stat: Int, type: Int, info: String?) {
    }


}
