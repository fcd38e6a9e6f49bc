/*
 * Runs a chat screen: a ChatInput panel, a ListView whose ChatAdapter draws messageList, and a
 * ChatPresenter that loads, sends and stores messages. The fragment implements
 * ChatContract.ChatView, so user actions go out through the presenter and results come back
 * through showMessage, onSendMessageSuccess and the other callbacks. Images, camera shots and
 * files come back from other activities through onActivityResult, sorted by request code, and pass
 * size and existence checks before they are sent. A Handler sends a goods card two seconds after
 * setup and turns the typing hint back into the title. setExtra must run before initData, because
 * initData force-unwraps identify and type.
 */
package com.solmetec.appclient.chat

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.ListView
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.chat.message.ChatMessage
import com.solmetec.appclient.chat.message.CustomsMessage
import com.solmetec.appclient.chat.message.FileMessage
import com.solmetec.appclient.chat.message.ImageMessage
import com.solmetec.appclient.chat.message.MessageFactory
import com.solmetec.appclient.chat.message.TextMessage
import com.solmetec.appclient.chat.view.ChatInput
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.data.ChatGoodsInfo
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.until.FileUtils
import com.solmetec.applib.vo.BaseFragment
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.ext.message.TIMMessageDraft
import com.tencent.imsdk.ext.message.TIMMessageExt
import com.tencent.imsdk.ext.message.TIMMessageLocator
import org.json.JSONObject
import java.io.File

/**
 * Acts as the view side of ChatContract: the presenter created in initData calls back into the
 * overrides below.
 */
class ChatFragment : BaseFragment(), ChatContract.ChatView {

    /**
     * Request codes that onActivityResult uses to tell returning activities apart, so each value
     * must differ from the others.
     */
    private val IMAGE_STORE = 200
    private val FILE_CODE = 300
    private val IMAGE_PREVIEW = 400
    private val VIDEO_RECORD = 500
    private val CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100

    /**
     * Holds the delayed sendGoods and resetTitle runnables; onDestroyView removes both so neither
     * runs once the view is gone.
     */
    private val handler = Handler()

    /**
     * Camera output location, kept from sendPhoto until the CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE
     * result reads it back.
     */
    private var fileUri: Uri? = null
    private var titleStr: String? = null
    private var identify: String? = null
    private var goods: ChatGoodsInfo? = null
    private var type: com.tencent.imsdk.TIMConversationType? = TIMConversationType.C2C
    /**
     * Oldest message first: history batches are inserted at index 0 and live messages are
     * appended. The adapter gets this same list instance, so every change needs a notify call to
     * show.
     */
    private var messageList: MutableList<ChatMessage>? = null
    private var presenter: ChatContract.ChatPresenters? = null
    private var adapter: ChatAdapter? = null
    /**
     * Avatar URL handed to the adapter when it is built; setStoreInfo writes here only while the
     * adapter does not exist yet.
     */
    private var url: String? = ""
    private var shopId: String? = null
    private var sellerCode: String? = null
    private var storeInfo: Map<String, Any>? = null

    override fun getLayoutId(): Int = R.layout.fragment_chat

    /**
     * Must be called before initData, which force-unwraps identify and type when it builds the
     * presenter.
     */
    fun setExtra(shopId: String, identify: String, sellerCode: String, type: TIMConversationType?, url: String?, goods: ChatGoodsInfo?) {
        this.identify = identify
        this.type = type
        this.shopId = shopId
        this.goods = goods
        this.url = url
        this.sellerCode = sellerCode
    }

    /**
     * Reads the id, shopId and sellerCode keys that sendGoodsInfo writes into a goods card. A
     * missing key gives "" from optString, and a null jsonObj throws.
     */
    override fun clickToShop(jsonObj: JSONObject?, customsMessage: CustomsMessage) {
        var goodsId = jsonObj!!.optString("id")
        var shopId = jsonObj!!.optString("shopId")
        var sellerCode = jsonObj!!.optString("sellerCode")
        CommdityActivity.toCommdity(requireContext(), sellerCode, shopId, goodsId, "", "")
    }

    /**
     * The order matters here: the list and presenter must exist before the adapter, which needs
     * both, and the adapter must be attached before presenter.start can deliver messages.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        requireView().findViewById<ChatInput>(R.id.input_panel).setChatView(this)
        messageList = ArrayList()
        presenter = ChatPresenter(this, requireContext(), identify!!, type!!)
        adapter = ChatAdapter(requireContext(), R.layout.chat_item_layout, messageList!!, url, presenter!!)
        requireView().findViewById<ListView>(R.id.messages_lv).setAdapter(adapter)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setEnabled(true)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Passes the oldest loaded message as the anchor for loading earlier history, or
                // null when nothing is loaded yet. The spinner is stopped at once rather than when
                // loading finishes.
                presenter!!.getMessage(if (messageList!!.size > 0) messageList!![0].message else null)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
            }
        })
        initType()
        presenter!!.start()

        // shopId can arrive as the literal text "null", so it is checked for that as well as for
        // emptiness.
        if (!TextUtils.isEmpty(shopId) && !shopId!!.equals("null")) {
            presenter!!.getShopInfo(shopId!!)
            presenter!!.addShopConsultingRecord(shopId!!)
        }

        // Removing before posting means a repeated initData queues one goods card, not two. It
        // fires 2000 ms later.
        handler.removeCallbacks(sendGoods)
        handler.postDelayed(sendGoods, 2000L)
    }

    /**
     * If the map has no "head" key, toString on the null value gives the string "null", and that
     * becomes the URL.
     */
    override fun setStoreInfo(storeInfo: Map<String, Any>) {
        this.storeInfo = storeInfo
        val head = storeInfo.get("head").toString()
        if (adapter != null) {
            adapter!!.setUrl(head)
            adapter!!.notifyDataSetInvalidated()
        } else {
            url = head
        }
    }

    override fun onDestroyView() {
        handler.removeCallbacks(sendGoods)
        handler.removeCallbacks(resetTitle)
        presenter?.stop()
        super.onDestroyView()
    }

    private fun initType() {
        titleStr = "haha"
    }

    /**
     * A null message only refreshes the list. Among custom messages, TYPING changes the title for
     * 3000 ms and GOODS_INFO is appended; every other custom type is dropped. Each appended
     * message gets the previous last message for setHasTime, and the list scrolls to the bottom.
     */
    override fun showMessage(message: TIMMessage?) {
        if (message == null) {
            adapter!!.notifyDataSetChanged()
        } else {
            val mMessage = MessageFactory.getMessage(message)
            if (mMessage != null) {
                if (mMessage is CustomsMessage) {
                    when (mMessage.type) {
                        CustomsMessage.Type.TYPING -> {
                            //对方正在输入
                            setTitles(getString(R.string.chat_typing))
                            handler.removeCallbacks(resetTitle)
                            handler.postDelayed(resetTitle, 3000)
                        }
                        CustomsMessage.Type.GOODS_INFO -> {
                            if (messageList!!.size == 0) {
                                mMessage.setHasTime(null)
                            } else {
                                mMessage.setHasTime(messageList!![messageList!!.size - 1].message)
                            }
                            messageList!!.add(mMessage)
                            adapter!!.notifyDataSetChanged()
                            requireView().findViewById<ListView>(R.id.messages_lv).setSelection(adapter!!.count - 1)
                        }
                        else -> {
                        }
                    }
                } else {
                    if (messageList!!.size == 0) {
                        mMessage.setHasTime(null)
                    } else {
                        mMessage.setHasTime(messageList!![messageList!!.size - 1].message)
                    }
                    messageList!!.add(mMessage)
                    adapter!!.notifyDataSetChanged()
                    requireView().findViewById<ListView>(R.id.messages_lv).setSelection(adapter!!.count - 1)
                }
            }
        }
    }

    private val resetTitle = Runnable { setTitles(titleStr) }

    /**
     * Handles a history batch that arrives newest first. Each kept message is inserted at index 0,
     * so batch [C,B,A] put in front of list [D] gives [A,B,C,D]. Each message gets the next, older
     * batch entry for setHasTime, even when that entry is skipped; the last entry gets null.
     */
    override fun showMessage(messages: List<TIMMessage>) {
        var newMsgNum = 0
        for (i in 0 until messages.size) {
            val mMessage = MessageFactory.getMessage(messages[i])
            if (mMessage == null || messages[i].status() == TIMMessageStatus.HasDeleted) {
                continue
            }
            // Typing signals and invalid custom messages are not history, so they are neither
            // shown nor counted.
            if (mMessage is CustomsMessage
                    && (mMessage.type == CustomsMessage.Type.TYPING || mMessage.type == CustomsMessage.Type.INVALID)) {
                continue
            }
            newMsgNum++
            if (i != messages.size - 1) {
                mMessage.setHasTime(messages[i + 1])
                messageList!!.add(0, mMessage)
            } else {
                mMessage.setHasTime(null)
                messageList!!.add(0, mMessage)
            }
        }

        adapter!!.notifyDataSetChanged()
        // newMsgNum counts only the inserted messages, so selecting that index keeps the view on
        // the message that was first before the batch.
        requireView().findViewById<ListView>(R.id.messages_lv).setSelection(newMsgNum)
    }

    /**
     * The list is not changed here: each entry whose message matches the locator only triggers a
     * refresh, so the adapter redraws it from the message's own state.
     */
    override fun showRevokeMessage(timMessageLocator: TIMMessageLocator) {
        for (msg in messageList!!) {
            val timMessageExt = TIMMessageExt(msg.message!!)
            if (timMessageExt.checkEquals(timMessageLocator)) {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only empties the backing list; the adapter shows the change at its next notify.
     */
    override fun clearAllMessage() {
        messageList!!.clear()
    }

    /**
     * A sent message goes through the same append path as an incoming one.
     */
    override fun onSendMessageSuccess(message: TIMMessage) {
        showMessage(message)
    }

    /**
     * Entries are matched by msgUniqueId. Only error code 80001 sets a description on the entry;
     * any other code just refreshes the list.
     */
    override fun onSendMessageFail(code: Int, desc: String, message: TIMMessage) {
        val id = message.msgUniqueId
        for (msg in messageList!!) {
            if (msg.message!!.msgUniqueId == id) {
                if (code == 80001) {
                    msg.desc = getString(R.string.chat_content_bad)
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
        adapter!!.notifyDataSetChanged()
    }


    override fun sendImage() {
        val intent_album = Intent("android.intent.action.GET_CONTENT")
        intent_album.type = "image/*"
        startActivityForResult(intent_album, IMAGE_STORE)
    }

    /**
     * Nothing happens if no app can handle the capture intent. If getTempFile returns null,
     * fileUri keeps its earlier value.
     */
    override fun sendPhoto() {
        val intent_photo = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 判断是否有相机
        if (intent_photo.resolveActivity(requireContext().packageManager) != null) {
            val tempFile = FileUtils.getTempFile(FileUtils.FileType.IMG)
            if (tempFile != null) {
                fileUri = Uri.fromFile(tempFile)
            }
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            startActivityForResult(intent_photo, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    /**
     * The input is cleared only after the message has been passed to the presenter.
     */
    override fun sendText() {
        val text = requireView().findViewById<ChatInput>(R.id.input_panel).getText()
        val message = TextMessage(text)
        presenter!!.sendMessage(message.message!!)
        requireView().findViewById<ChatInput>(R.id.input_panel).setText("")
    }

    override fun sendFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        startActivityForResult(intent, FILE_CODE)
    }

    override fun startSendVoice() {
    }

    override fun endSendVoice() {
    }


    override fun sendVideo(fileName: String) {
    }


    override fun cancelSendVoice() {
        TODO("not implemented")
    }

    /**
     * Only C2C conversations send the typing signal, and it goes out as an online message.
     */
    override fun sending() {
        if (presenter!!.getType() == TIMConversationType.C2C) {
            val message = CustomsMessage(CustomsMessage.Type.TYPING, "")
            presenter!!.sendOnlineMessage(message.message!!)
        }
    }


    /**
     * The draft is appended to whatever is already in the input, not put in its place.
     */
    override fun showDraft(draft: TIMMessageDraft) {
        val text = requireView().findViewById<ChatInput>(R.id.input_panel).getText()
        text.append(TextMessage.getString(draft.getElems(), requireContext()))
    }

    override fun videoAction() {
    }


    override fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (fileUri != null) {
                    val path = fileUri!!.path
                    // fileUri comes from Uri.fromFile, so its path is a plain filesystem path that
                    // File can open.
                    toSendFile(path!!)
                }
            }
        } else if (requestCode == IMAGE_STORE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // If getFilePath returns null, the picked image is silently ignored.
                FileUtils.getFilePath(requireContext(), data.data)?.let { toSendFile(it) }
            }

        } else if (requestCode == FILE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                sendFile(FileUtils.getFilePath(requireContext(), data!!.data))
            }
        } else if (requestCode == IMAGE_PREVIEW) {
            if (resultCode == Activity.RESULT_OK) {
                val path = data!!.getStringExtra("path")
                val file = File(path)
                if (file.exists()) {
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(path, options)
                    // inJustDecodeBounds reads only the image header. The file is rejected only
                    // when both its length and outWidth are zero.
                    if (file.length() == 0L && options.outWidth == 0) {
                        Toast.makeText(context, getString(R.string.chat_file_not_exist),
                                Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The limit is 10 * 1024 * 1024 = 10485760 bytes; a file of exactly that size
                    // still passes.
                    if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(context, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show()
                        return
                    }
                    val message = ImageMessage(path, false)
                    presenter!!.sendMessage(message.message!!)
                } else {
                    Toast.makeText(context, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show()
                }
            }
        } else if (requestCode == VIDEO_RECORD) {
            if (resultCode == Activity.RESULT_OK) {
                val videoPath = data!!.getStringExtra("videoPath")
                val coverPath = data.getStringExtra("coverPath")
                val duration = data.getLongExtra("duration", 0)
            }
        }
    }

    /**
     * Checks an image path the same way as the IMAGE_PREVIEW branch, then sends it as an
     * ImageMessage; a missing file or a file over 10485760 bytes shows a toast instead.
     */
    private fun toSendFile(path: String) {
        val file = File(path)
        if (file.exists()) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            if (file.length() == 0L && options.outWidth == 0) {
                Toast.makeText(context, getString(R.string.chat_file_not_exist),
                        Toast.LENGTH_SHORT).show()
                return
            }
            if (file.length() > 10 * 1024 * 1024) {
                Toast.makeText(context, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show()
                return
            }
            val message = ImageMessage(path, false)
            presenter!!.sendMessage(message.message!!)
        } else {
            Toast.makeText(context, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends any file type as a FileMessage with only the existence check and the 10485760-byte
     * limit, with no image check; a null path returns without any message.
     */
    private fun sendFile(path: String?) {
        if (path == null) {
            return
        }
        val file = File(path)
        if (file.exists()) {
            if (file.length() > 10 * 1024 * 1024) {
                Toast.makeText(context, getString(R.string.chat_file_too_large),
                        Toast.LENGTH_SHORT).show()
                return
            }
            val message = FileMessage(path)
            presenter!!.sendMessage(message.message!!)
        } else {
            Toast.makeText(context, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show()
        }
    }

    private val sendGoods = Runnable { sendGoodsInfo() }

    /**
     * Sends a goods card only when goodsId is not empty according to AppUntil.isStrNull; a null
     * goods throws inside the try and is only printed. Once sent, the card comes back through
     * showMessage's GOODS_INFO branch, and clickToShop reads its id, shopId and sellerCode.
     */
    fun sendGoodsInfo() {
        val json = JSONObject()
        try {
            if (!AppUntil.isStrNull(goods!!.goodsId)) {
                json.put("name", goods!!.goodsName)
                json.put("img", goods!!.goodsHead)
                json.put("id", goods!!.goodsId)
                json.put("price", goods!!.goodsPrice)
                json.put("shopId", shopId)
                json.put("sellerCode", sellerCode)
                json.put("barCode", goods!!.barCode)
                val customMessage = CustomsMessage(CustomsMessage.Type.GOODS_INFO, json.toString())
                presenter!!.sendMessage(customMessage.message!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setTitles(titleStr: String?) {
    }

    /**
     * 销毁时停止监听
     */
    override fun onDestroy() {
        // presenter.stop also runs in onDestroyView, so it can be called twice as the fragment is
        // torn down.
        presenter?.stop()
        super.onDestroy()
    }

    /**
     * Non-empty input is saved as a draft, while empty input clears any saved draft by passing
     * null; the conversation is then marked as read.
     */
    override fun onPause() {
        super.onPause()
        // 保存草稿
        if (requireView().findViewById<ChatInput>(R.id.input_panel).getText().length > 0) {
            val message = TextMessage(requireView().findViewById<ChatInput>(R.id.input_panel).getText())
            presenter!!.saveDraft(message.message)
        } else {
            presenter!!.saveDraft(null)
        }
        presenter!!.readMessages()
    }
}
