/*
 * Opens a chat screen for one shop. navToChat packs the shop, seller and goods details into intent
 * extras, and initData reads them back, picks the title and hands everything to the ChatFragment.
 * The conversation type is always C2C: navToChat sets no type extra, so the read falls back to 0.
 */
package com.solmetec.appclient.chat

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.data.ChatGoodsInfo
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.vo.BaseFragment
import com.tencent.imsdk.TIMConversationType

import java.io.Serializable

class ChatActivity : CustomActivity() {
    private var shopName: String? = null
    private var identify: String? = "seller_"
    private var shopId: String? = null
    private var sellerCode: String? = null
    private var type = TIMConversationType.C2C
    private var url: String? = ""
    private var goods: ChatGoodsInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()

        shopName = intent.getStringExtra("shopName")
        identify = intent.getStringExtra("identify")
        val type = intent.getIntExtra("type", 0)
        // shopId, identify and sellerCode must all be present in the intent, because they are
        // forced non-null when passed to the fragment; navToChat always supplies them.
        shopId = intent.getStringExtra("shopId")
        sellerCode = intent.getStringExtra("sellerCode")

        if (type == 0) this.type = TIMConversationType.C2C
        url = intent.getStringExtra("url")

        goods = intent.getSerializableExtra("goodsInfo") as ChatGoodsInfo?

        if (AppUntil.isStrNull(shopName)) {
            // This fixed title is used when AppUntil reports the shop name as empty.
            setTitile("咨询")
        } else setTitile(shopName!!)

        (getFrag() as ChatFragment).setExtra(shopId!!, identify!!, sellerCode!!, this.type, url, goods)

    }

    /**
     * Creates the fragment that initData later casts to ChatFragment and configures.
     */
    override fun getFragment(): BaseFragment {
        return ChatFragment()
    }


    companion object {

        fun navToChat(
            context: Context,
            identify: String,
            shopId: String,
            sellerCode: String,
            url: String,
            shopName: String,
            goodsInfo: ChatGoodsInfo?
        ) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("shopName", shopName)
            intent.putExtra("identify", identify)
            intent.putExtra("shopId", shopId)
            intent.putExtra("sellerCode", sellerCode)
            intent.putExtra("url", url)
            // goodsInfo is attached only when it is non-null and isCanUse is true; otherwise
            // initData reads null for goods.
            if (goodsInfo != null && goodsInfo.isCanUse) {
                intent.putExtra("goodsInfo", goodsInfo as Serializable?)
            }
            context.startActivity(intent)
        }
    }
}
