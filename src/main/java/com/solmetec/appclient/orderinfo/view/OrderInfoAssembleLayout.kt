/*
 * Shows a group-order panel with three parts: a title giving how many more members the group
 * needs, a horizontal list of members who have joined, and two tap targets that report back
 * through OrderInfoAssembleListener. The constructor inflates the layout and wires the clicks and
 * the RecyclerView once. setOrderInfo then stores the order and member data, rebuilds the title,
 * toggles the invite button and hands the member list to the adapter. Clicks forward whatever data
 * was last stored, so both setListener and setOrderInfo must run before taps do anything useful.
 */
package com.solmetec.appclient.orderinfo.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.solmetec.appclient.R
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.orderinfo.adapter.OrderInfoAssembleAdapter
import com.solmetec.appclient.orderinfo.bean.OrderMemberInfo
import com.solmetec.appclient.views.onNoDoubleClick
import kotlinx.android.synthetic.main.layout_orderinfo_assemble.view.*

class OrderInfoAssembleLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var listener: OrderInfoAssembleListener? = null
    private var orderInfo: OrderItemBean? = null
    private var memberInfo: OrderMemberInfo? = null
    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter: OrderInfoAssembleAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_orderinfo_assemble, this)
        initLayout()
    }

    private fun initLayout() {
        // This view sends action code 1 and the invite button sends 2. Both pass the fields as
        // they stand, and those are null until setOrderInfo runs.
        onNoDoubleClick(orderinfo_assemble_twings) {
            listener?.onActionDo(1, orderInfo, memberInfo)
        }

        onNoDoubleClick(orderinfo_assemble_bnt) {
            listener?.onActionDo(2, orderInfo, memberInfo)
        }
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        orderinfo_assemble_rv.layoutManager = layoutManager
        mAdapter = OrderInfoAssembleAdapter(context)
        orderinfo_assemble_rv.adapter = mAdapter
    }

    // The types are nullable, but orderInfo, its stateInfo and memberInfo must all be non-null or
    // the !! calls throw. The fields are stored first because getAssbleTileStr reads memberInfo.
    fun setOrderInfo(orderInfo: OrderItemBean?,memberInfo: OrderMemberInfo?) {
        this.orderInfo = orderInfo
        this.memberInfo = memberInfo

        orderinfo_assemble_title.text = getAssbleTileStr()
        orderinfo_assemble_bnt.text = "邀请好友"
        // The invite button is only shown while the group order is still forming (main state 480)
        when(orderInfo!!.stateInfo!!.mainState){
            480->{
                orderinfo_assemble_bnt.visibility = View.VISIBLE
            }
            else->{
                orderinfo_assemble_bnt.visibility = View.GONE
            }
        }
        mAdapter?.setList(memberInfo!!.memberList)

        mAdapter?.notifyDataSetChanged()
    }

    private fun getAssbleTileStr(): CharSequence {
        val groupSize = if(memberInfo != null && memberInfo!!.info != null &&  memberInfo!!.info!!.groupMember != null){
            memberInfo!!.info!!.groupMember!!
        }else {
            0
        }
        memberInfo?.let {
            val ji = if(it.joinMember != null){
                it.joinMember!!.toInt()
            }else{
                0
            }
        }
        // For example, groupMember 5 and memberSize 3 give 2, so the text is prefix, then "2",
        // then suffix.
        val needAssbleSize = groupSize - (memberInfo!!.memberSize)
        // A full or overfilled group shows the plain members title. So does a missing group size,
        // which fell back to 0.
        if(needAssbleSize <= 0){
            return "拼团成员"
        }
        val mess1 = "还差"
        val mess2 = "${needAssbleSize}"
        val mess3 = "人拼团成功"
        val allMess = mess1 + mess2 + mess3

        val spannableString = SpannableString(allMess)
        val end1 = mess1.length
        val end2 = (mess1 + mess2).length
        val end3 = allMess.length

        // In the example, the prefix ends at 2 and the count ends at 3, so only the range 2..3 is
        // red and the rest keeps the dark colour.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#454552")), 0,
                end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#F52222")), end1,
                end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#454552")), end2,
                end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    fun setListener(listener: OrderInfoAssembleListener) {
        this.listener = listener
    }
}
