/*
 * Shows a list of string tags in a flow layout, with one tag highlighted, and reports taps to a
 * listener. The base adapter uses the layout from getLayoutId, newViewHolder picks out its text
 * view, and convert styles each tag. A tap only calls listener; the highlight moves only when
 * updateSelectPosition is called, which rebinds every tag.
 */
package com.solmetec.appclient.commdity.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solmetec.appclient.R
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.flowlayout.BaseTagAdapter

class CommentsFlowTagAdapter(context: Context) : BaseTagAdapter<String, TextView>(context) {
    var mContext: Context? = null
    /**
     * Starts at 0, so the first tag is highlighted until updateSelectPosition is called.
     */
    var selectPos: Int = 0
    var listener: TagSelectListener? = null

    override fun newViewHolder(convertView: View): TextView {
        return convertView.findViewById<View>(R.id.txt_comment_type) as TextView
    }

    init {
        this.mContext = context
    }

    override fun getLayoutId(): Int {
        return R.layout.item_comment_type_flow
    }


    fun updateSelectPosition(position: Int) {
        this.selectPos = position
        notifyDataSetChanged()

    }

    /**
     * The tag at selectPos gets white text on the selected shape; every other tag gets the title
     * color on the unselected shape.
     */
    override fun convert(textView: TextView, item: String, position: Int) {
        if (selectPos == position) {
            textView.setTextColor(ContextCompat.getColor(mContext!!, R.color.white))
            textView.setBackgroundResource(R.drawable.shape_comment_types_selected)
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext!!, R.color.app_main_title))
            textView.setBackgroundResource(R.drawable.shape_comment_types_unselect)
        }
        textView.text = item
        // Each bind reattaches the handler, so it reports the position of this bind.
        textView.onNoDoubleClick {
            listener?.onItemTagSelect(position)
        }
    }

    interface TagSelectListener {
        fun onItemTagSelect(position: Int)
    }
}
