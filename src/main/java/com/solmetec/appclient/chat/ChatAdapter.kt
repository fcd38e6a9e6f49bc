/*
 * Lists chat messages in an ArrayAdapter-backed view. getView reuses a recycled row's ViewHolder
 * from its tag, or inflates a new row and fills a holder with its views. It then lets the
 * ChatMessage at that position bind itself into the holder, using the context and the presenter.
 * The holder also carries the url that was current when the holder was created.
 */
package com.solmetec.appclient.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.chat.message.ChatMessage
import com.solmetec.appclient.views.AppImageView

class ChatAdapter(context: Context, resourceId: Int, objects: List<ChatMessage>, url: String?, presenter: ChatContract.ChatPresenters) :
    ArrayAdapter<ChatMessage>(context, resourceId, objects) {
    private var resourceId: Int = 0;
    /**
     * These fields are rewritten on every getView call. They hold only the row being bound, not
     * state for any other row.
     */
    private var view: View? = null;
    private var viewHolder: ViewHolder? = null;
    private val TAG = "ChatAdapter";
    private var presenter: ChatContract.ChatPresenters? = null;
    private var url: String? = "";

    init {
        this.resourceId = resourceId;
        this.url = url;
        this.presenter = presenter;
    }

    override fun hasStableIds(): Boolean {
        return true;
    }

    /**
     * Ids are simply positions, so row 3 gets id 3 whatever message sits there.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (convertView != null) {
            view = convertView;
            // A recycled row already carries the holder that was set in its tag when it was first
            // inflated below.
            viewHolder = view!!.tag as ViewHolder;

        } else {
            // A new holder is built only for freshly inflated rows, with its views looked up once.
            view = LayoutInflater.from(context).inflate(resourceId, null);
            viewHolder = ViewHolder(url);
            viewHolder!!.leftMessage = view!!.findViewById<View>(R.id.chat_item_layout_leftmessage) as LinearLayout;
            viewHolder!!.rightMessage = view!!.findViewById<View>(R.id.chat_item_layout_rightmessage) as LinearLayout;
            viewHolder!!.leftPanel = view!!.findViewById<View>(R.id.chat_item_layout_leftpanel) as LinearLayout;
            viewHolder!!.rightPanel = view!!.findViewById<View>(R.id.chat_item_layout_rightpanel) as RelativeLayout;
            viewHolder!!.sending = view!!.findViewById<View>(R.id.chat_item_layout_rightsending) as ProgressBar;
            viewHolder!!.error = view!!.findViewById<View>(R.id.chat_item_layout_right_senderror) as ImageView;
            viewHolder!!.sender = view!!.findViewById<View>(R.id.chat_item_layout_leftsender) as TextView;
            viewHolder!!.rightDesc = view!!.findViewById<View>(R.id.chat_item_layout_rightdesc) as TextView;
            viewHolder!!.systemMessage = view!!.findViewById<View>(R.id.chat_item_layout_sys) as TextView;
            viewHolder!!.leftAvatar = view!!.findViewById<View>(R.id.chat_item_layout_leftavatar) as AppImageView;
            viewHolder!!.rightAvatar = view!!.findViewById<View>(R.id.chat_item_layout_rightavatar) as AppImageView;

            // Storing the holder on the view lets recycled rows skip the findViewById lookups.
            view!!.tag = viewHolder;

        }

        // Positions at or beyond the item count return the view without rebinding it.
        if (position < count) {
            var data: ChatMessage = getItem(position)!!;
            // The message does the rendering itself; the adapter only passes it the holder, the
            // context and the presenter.
            data.showMessage(viewHolder!!, context, presenter!!);
        }
        return view!!;
    }

    inner class ViewHolder(url: String?) {
        @JvmField var urls: String? = url;
        fun getUrls() = urls
        @JvmField var leftMessage: LinearLayout? = null;
        fun getLeftMessage() = leftMessage
        @JvmField var rightMessage: LinearLayout? = null;
        fun getRightMessage() = rightMessage
        @JvmField var rightPanel: RelativeLayout? = null;
        fun getRightPanel() = rightPanel
        @JvmField var leftPanel: LinearLayout? = null;
        fun getLeftPanel() = leftPanel
        @JvmField var sending: ProgressBar? = null;
        fun getSending() = sending
        @JvmField var error: ImageView? = null;
        fun getError() = error
        var sender: TextView? = null;
        @JvmField var rightDesc: TextView? = null;
        fun getRightDesc() = rightDesc
        @JvmField var systemMessage: TextView? = null;
        fun getSystemMessage() = systemMessage
        @JvmField var leftAvatar: AppImageView? = null;
        fun getLeftAvatar() = leftAvatar
        @JvmField var rightAvatar: AppImageView? = null;
        fun getRightAvatar() = rightAvatar
    }

    /**
     * Only holders created after this call see the new value, since each ViewHolder copies url in
     * its constructor.
     */
    fun setUrl(head: String) {
        url = head;
    }

}
