/*
 * Wraps a picture message. The sending constructor builds a one-element message from a local file.
 * showMessage adds a square view to the bubble and loads the picture into it with SimpleLoader,
 * showing a default picture until then or on failure.
 */
package com.solmetec.appclient.chat.message

import android.content.Context
import android.widget.ImageView

import com.solmetec.appclient.R
import com.solmetec.appclient.chat.ChatAdapter
import com.solmetec.appclient.chat.ChatContract
import com.solmetec.applib.glides.SimpleLoader
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMMessage

/**
 * 图片消息
 */
class ImageMessage : ChatMessage {

    constructor(message: TIMMessage) {
        this.message = message
    }

    /**
     * isOri sends the original picture; otherwise the SDK sends a compressed one.
     */
    constructor(path: String, isOri: Boolean) {
        val elem = TIMImageElem()
        elem.path = path
        elem.level = if (isOri) 0 else 1
        message = TIMMessage()
        message!!.addElement(elem)
    }

    override fun showMessage(viewHolder: ChatAdapter.ViewHolder, context: Context, presenter: ChatContract.ChatPresenters?) {
        clearView(viewHolder)
        // A revoked message returns here, before any image view is added.
        if (checkRevoke(viewHolder)) return
        // The cast holds only when the first element is an image element.
        val elem = message!!.getElement(0) as TIMImageElem
        // A picture still being sent shows from its file; a received one from its first URL.
        val path = if (elem.imageList.size > 0) elem.imageList[0].url else elem.path
        val image = ImageView(context)
        // Width and height both use this one dimension, so every picture is shown in a square box.
        val size = context.resources.getDimensionPixelSize(R.dimen.dimen_200px)
        getBubbleView(viewHolder)!!.addView(image, size, size)
        SimpleLoader.loadImage(image, path, R.mipmap.default_img4)
        showStatus(viewHolder, presenter!!)
    }

    override val summary: String
        get() = "[图片]"

    override fun save() {
    }
}
