package com.solmetec.appclient.chat.message

import android.content.Context

import com.solmetec.appclient.chat.ChatAdapter
import com.solmetec.appclient.chat.ChatContract
import com.solmetec.appclient.chat.view.ChatGoodView
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage
import org.json.JSONObject

/**
 * 自定义消息: a typing notice, or a goods card (a JSON object with the goods' name, img, id,
 * price, shopId and sellerCode). The element carries {"type": type name, "data": text}.
 */
class CustomsMessage : ChatMessage {

    enum class Type {
        TYPING, GOODS_INFO, INVALID
    }

    var type: Type = Type.INVALID
        private set
    private var data: String = ""

    /**
     * The goods card's JSON, or null for other types.
     */
    val jsonObj: JSONObject?
        get() = if (type == Type.GOODS_INFO) try { JSONObject(data) } catch (e: Exception) { null } else null

    constructor(message: TIMMessage) {
        this.message = message
        val elem = message.getElement(0) as TIMCustomElem
        try {
            val json = JSONObject(String(elem.data, Charsets.UTF_8))
            type = Type.valueOf(json.getString("type"))
            data = json.optString("data")
        } catch (e: Exception) {
            // Anything not written by this app is shown as nothing.
            type = Type.INVALID
        }
    }

    constructor(type: Type, data: String) {
        this.type = type
        this.data = data
        val json = JSONObject()
        json.put("type", type.name)
        json.put("data", data)
        val elem = TIMCustomElem()
        elem.data = json.toString().toByteArray(Charsets.UTF_8)
        message = TIMMessage()
        message!!.addElement(elem)
    }

    override fun showMessage(viewHolder: ChatAdapter.ViewHolder, context: Context, presenter: ChatContract.ChatPresenters?) {
        clearView(viewHolder)
        if (checkRevoke(viewHolder)) return
        val goods = jsonObj ?: return
        val card = ChatGoodView(context)
        card.setInfos(goods)
        val bubble = getBubbleView(viewHolder)!!
        bubble.addView(card)
        bubble.setOnClickListener { presenter!!.clickToShop(goods, this) }
        showStatus(viewHolder, presenter!!)
    }

    override val summary: String
        get() = if (type == Type.GOODS_INFO) "【商品-" + (jsonObj?.optString("name") ?: "") + "】" else ""

    override fun save() {
    }
}
