/*
 * Shows a product card in a chat. The card's layout is inflated into this view while it is being
 * constructed, and the image, name and price child views are kept in fields. setInfos then fills
 * those views from a JSON object, so it depends on initView having run first.
 */
package com.solmetec.appclient.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.SimpleLinearLayout
import com.solmetec.applib.glides.SimpleLoader
import org.json.JSONObject

class ChatGoodView : SimpleLinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The one- and two-argument constructors both chain to this one, so initView runs exactly
        // once for each instance.
        initView(context)
    }

    private var mView: View? = null
    private var img: AppImageView? = null
    private var name: TextView? = null
    private var price: TextView? = null

    private fun initView(context: Context) {
        // Because attachToRoot is true, inflate returns the root passed in, which is this view, so
        // the lookups below search this layout's own children.
        mView = LayoutInflater.from(context).inflate(R.layout.chat_goods_layout, this as ViewGroup, true)
        img = mView!!.findViewById(R.id.chat_goods_show_img)
        name = mView!!.findViewById(R.id.chat_goods_show_name)
        price = mView!!.findViewById(R.id.chat_goods_show_price)
    }

    fun setInfos(jsonObj: JSONObject?) {
        // A null jsonObj throws here. A missing key does not throw, because optString returns a
        // default string instead.
        val names = jsonObj!!.optString("name")
        val urls = jsonObj.optString("img")
        val prices = jsonObj.optString("price")
        SimpleLoader.loadImage(img, urls, R.mipmap.default_img4)
        name?.text = names
        // The price string is shown exactly as received, after a fixed leading character. It is
        // not passed through dealPrice.
        price?.text = "\uffe5$prices"

    }

    private fun dealPrice(price: String): String {
        var showPrice = PriceUntil.douToStr("$price")
        return showPrice
    }

}
