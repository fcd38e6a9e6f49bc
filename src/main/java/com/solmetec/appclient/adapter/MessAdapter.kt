/*
 * Feeds a message RecyclerView with two kinds of row: notification category rows from otherList
 * first, then chat conversations from imList. Category rows show a capped unread count and open
 * MessageChildActivity with the category key and title. Conversation rows show avatar, name, last
 * summary and unread badge, open ChatActivity on tap and ask MessageFragment to delete. The swipe
 * callbacks share preLayout so that one swiped row closes when another starts opening.
 */
package com.solmetec.appclient.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solmetec.appclient.R
import com.solmetec.appclient.chat.ChatActivity
import com.solmetec.appclient.message.Conversation
import com.solmetec.appclient.message.MessageChildActivity
import com.solmetec.appclient.message.MessageFragment
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NoDoubleClickListener
import com.solmetec.applib.view.viewgroup.SwipeItemLayout
import java.util.ArrayList
import java.util.LinkedList

class MessAdapter(
    context: Context, frag: MessageFragment,
    imList: List<Conversation>, otherList: MutableList<MutableMap<String, Any>>
)
    : BaseRvAdapter<Any>(context) {
    /**
     * Last conversation row reported open; it is closed when a different row starts opening.
     */
    private var preLayout: SwipeItemLayout? = null
    private var imList: List<Conversation>? = null
    private var context: Context
    private var otherList: MutableList<MutableMap<String, Any>>? = null
    /**
     * itemType, titles and rs are parallel arrays indexed by category position 0 to 3, giving each
     * category row its type key, title and icon.
     */
    var itemType: Array<String>? = arrayOf("customer_system", "customer_order", "customer_coupon", "customer_activity")
    var titles: Array<String>? = arrayOf("系统通知", "订单通知", "优惠券", "活动")
    var frag: MessageFragment? = null
    var rs: IntArray? = intArrayOf(
        R.mipmap.mess_sytem, R.mipmap.mess_order,
        R.mipmap.mess_card, R.mipmap.mess_event)


    init {
        this.frag = frag
        this.imList = imList
        this.context = context
        this.otherList = otherList

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        if (viewType == 1) {
            return ItemView.create(parent.context, parent, R.layout.message_item_one)
        } else {
            return ItemView.create(parent.context, parent, R.layout.message_item_two)
        }
    }

    /**
     * The row count is the sum of both lists, e.g. 4 categories plus 3 conversations gives 7 rows;
     * null lists are first replaced with empty ones.
     */
    override fun getItemCount(): Int {
        if (imList == null) {
            imList = LinkedList<Conversation>()
        }
        if (otherList == null) {
            otherList = ArrayList<MutableMap<String, Any>>()
        }
        return imList!!.size + otherList!!.size
    }

    /**
     * Type 1 is a category row and type 2 a conversation row; when otherList is empty, every row
     * is a conversation.
     */
    override fun getItemViewType(position: Int): Int {
        if (otherList!!.size > 0) {
            if (position <= 3) {
                return 1

            } else {
                return 2

            }
        } else {
            return 2
        }
    }

    /**
     * With categories present, positions 0 to 3 read otherList and later positions shift down by
     * four into imList, so position 6 gives imList[2]; otherwise the position indexes imList
     * directly.
     */
    override fun getItem(position: Int): Any {
        if (otherList!!.size > 0) {
            if (position <= 3) {
                return otherList!![position]

            } else {
                return imList!![position - 4]
            }
        } else {
            return imList!![position]
        }

    }


    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val item = getItem(position)
        if (getItemViewType(position) == 1) {
            onBindOtherHolder(holder, position, item)
        } else {
            onBindImHolder(holder, position, item)
        }

    }


    fun onBindOtherHolder(holder: ItemView, position: Int, item: Any) {
        val item = item as MutableMap<String, Any>

        holder.setImageResource(R.id.message_item_one_img, rs!![position])
        holder.setText(R.id.message_item_one_name, titles!![position])
        // Only the category row at index 3 shows message_item_one_line2.
        if (position == 3) {
            holder.setVisible(R.id.message_item_one_line2, true)
        } else {
            holder.setVisible(R.id.message_item_one_line2, false)
        }
        // The map must hold an Int under "count"; a positive count shows the badge ("99+" above
        // 99) and hides the content view, and zero or less does the reverse.
        var count: Int = item["count"] as Int
        if (count > 0) {
            var showCount = count.toString() + ""
            if (count > 99) {
                showCount = "99+"
            }
            holder.setText(R.id.message_item_one_count, showCount)
            holder.setVisible(R.id.message_item_one_count, true)
            holder.setVisible(R.id.message_item_one_content, false)
        } else {
            holder.setVisible(R.id.message_item_one_count, false)
            holder.setVisible(R.id.message_item_one_content, true)
        }


        // The content view and the whole row both open the same category list, passing the key as
        // "mess_type" along with the title.
        val view1 = holder.getView<TextView>(R.id.message_item_one_content)
        view1.onNoDoubleClick {
            var mInetnt = Intent(mContext, MessageChildActivity::class.java)
            mInetnt.putExtra("mess_type", itemType!![position])
            mInetnt.putExtra("title", titles!![position])
            mContext.startActivity(mInetnt)
        }

        holder.itemView.onNoDoubleClick {
            var mInetnt = Intent(mContext, MessageChildActivity::class.java)
            mInetnt.putExtra("mess_type", itemType!![position])
            mInetnt.putExtra("title", titles!![position])
            mContext.startActivity(mInetnt)
        }
    }

    fun onBindImHolder(holder: ItemView, position: Int, item: Any) {
        val conv = item as Conversation
        var img = conv.getAvatar()
        var name = conv.getName()
        val item_img = holder.getView<AppImageView>(R.id.message_item_two_img)
        SimpleLoader.loadImage(item_img, img, R.mipmap.default_head)
        holder.setText(R.id.message_item_two_name, name)
        var lin_content = holder.getView<LinearLayout>(R.id.message_item_two_content)
        // Bound views are reused, so the old summary view is removed before a new one is added; a
        // null or empty summary leaves the container blank.
        lin_content.removeAllViews()
        var content = conv.getLastMessageSummary()
        if (content != null && content.length != 0) {
            addTw(content, mContext, lin_content)
        }
        var isShowStat = false
        var count = conv.getUnreadNum()

        // The badge text is set for any count but shown only when the count is positive, with
        // counts above 99 shown as "99+".
        var showCounts = count.toString() + ""
        if (count > 0) {

            if (count > 99) {
                showCounts = "99+"
            }
            isShowStat = true

        }

        holder.setText(R.id.message_item_two_stat, showCounts)
        holder.setVisible(R.id.message_item_two_stat, isShowStat)


        val swiview = holder.getView<SwipeItemLayout>(R.id.message_item_two_sideslip)
        swiview.setOnSwipeChangeListener(object : SwipeItemLayout.OnSwipeChangeListener {
            override fun onStartClose(layout: SwipeItemLayout?) {

            }

            // preLayout is set in onOpen, so the row that was last opened is closed when a
            // different row starts to open.
            override fun onStartOpen(layout: SwipeItemLayout?) {
                if (preLayout != null && preLayout !== layout) {
                    preLayout!!.close()
                }
            }

            override fun onSwiping(layout: SwipeItemLayout?) {

            }

            override fun onClose(layout: SwipeItemLayout?) {


            }

            override fun onOpen(layout: SwipeItemLayout) {
                preLayout = layout
            }

        })

        // The delete action goes to the fragment and does nothing if frag is null.
        holder.setOnClickListener(R.id.message_item_two_delete, object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                frag?.let {
                    frag!!.deleteImMess(conv)
                }

            }

        })

        holder.setOnClickListener(R.id.message_item_two_click, object : View.OnClickListener {
            override fun onClick(it: View?) {
                // Marks the conversation read, then opens the chat with its identify value, avatar
                // and name; a null identify throws.
                conv.readAllMessage()
                var identify = conv.getIdentify()
                ChatActivity.navToChat(mContext, identify!!, "", "", img, name, null)
            }
        })


    }

    /**
     * Builds a single-line, end-ellipsized TextView whose pixel size comes from dimen_17px and
     * whose colour is app_main_mess, and appends it to the container.
     */
    private fun addTw(
        tvStr: CharSequence, context: Context,
        lin_content: LinearLayout
    ) {
        val tv = TextView(context)
        var px: Float = context.getResources().getDimension(R.dimen.dimen_17px)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        tv.setMaxLines(1)
        tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"))

        tv.setTextColor(ContextCompat.getColor(context, R.color.app_main_mess))
        tv.setText(tvStr)
        lin_content.addView(tv)
    }
}
