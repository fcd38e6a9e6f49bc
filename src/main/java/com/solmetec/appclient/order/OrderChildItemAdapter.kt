/*
 * Binds OrderItemBean rows into swipeable order cards. For each row, the listener maps the main
 * state, comment flag and order type to status info. Its isCanDelete is passed to the swipe
 * layout, and the status info is handed to a freshly built CustomeOrderItemLayout in the front
 * panel. Taps on the delete button and the front panel both go to the same listener, as
 * DELETE_ORDER or TO_ORDER. The adapter keeps the last opened swipe row, so opening a different
 * row closes it.
 */
package com.solmetec.appclient.order

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.CustomeOrderItemLayout
import com.solmetec.appclient.order.view.OrderChildItemListener
import com.solmetec.appclient.order.view.OrderListActionType
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.NoDoubleClickListener
import com.solmetec.applib.view.viewgroup.SwipeItemLayout

class OrderChildItemAdapter(context: Context, itemListener: OrderChildItemListener, viewModel: OrderViewModel, ItemChildPosi: Int) : BaseRvAdapter<OrderItemBean>(context, R.layout.order_child_list_items) {

    private var itemListener: OrderChildItemListener?
    private var viewModel: OrderViewModel
    private var ItemChildPosi: Int = -1
    /**
     * Shared by all rows: set in onOpen and read in onStartOpen, so only one row stays swiped
     * open.
     */
    private var preLayout: SwipeItemLayout? = null

    init {
        this.itemListener = itemListener
        this.viewModel = viewModel
        this.ItemChildPosi = ItemChildPosi
    }

    override fun convert(holder: ItemView?, info: OrderItemBean?, position: Int, itemCount: Int) {
        val stateInfo = info!!.stateInfo
        val status = stateInfo!!.mainState
        val isComment = info.isComment
        // stateInfo, mainState, isComment and orderType must all be non-null, or binding throws.
        val statusStr = itemListener!!.getStatusInfo(status!!, isComment!!, info.orderType!!)

        val isCanDelete = statusStr.isCanDelete
        val swiview = holder!!.getView(R.id.order_child_list_items_sideslip) as SwipeItemLayout
        swiview.setInterupt(isCanDelete)

        // Only the first row shows the top view; the else branch is needed because recycled
        // holders keep their earlier visibility.
        if (position == 0) {
            holder.setVisible(R.id.order_child_list_items_top, true)
        }else{
            holder.setVisible(R.id.order_child_list_items_top, false)
        }
        holder.setOnClickListener(R.id.order_child_list_items_delete, object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                itemListener?.setActionDo(info, OrderListActionType.DELETE_ORDER)
            }
        })

        swiview.setOnSwipeChangeListener(object : SwipeItemLayout.OnSwipeChangeListener {
            override fun onStartClose(layout: SwipeItemLayout?) {

            }

            override fun onStartOpen(layout: SwipeItemLayout?) {
                // The identity check (!==) leaves a row alone when it reopens itself and closes
                // the previous row only when another one starts opening.
                if (preLayout !== layout) preLayout?.close()
            }

            override fun onSwiping(layout: SwipeItemLayout?) {

            }

            override fun onClose(layout: SwipeItemLayout?) {

            }

            override fun onOpen(layout: SwipeItemLayout) {
                // Recorded so the next onStartOpen from a different row can close this one.
                preLayout = layout
            }

        })

        val layout_front: LinearLayout = holder.getView(R.id.layout_front) as LinearLayout
        layout_front.onNoDoubleClick {
            itemListener?.setActionDo(info, OrderListActionType.TO_ORDER)
        }
        // Cleared on every bind because holders are recycled; without this, each bind would stack
        // another card onto the old one.
        layout_front.removeAllViews()

        val la = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        val child = CustomeOrderItemLayout(holder.context)
        child.layoutParams = la
        // The card gets the status info computed above and the same listener this adapter uses.
        child.showOrderData(info, statusStr, itemListener)

        layout_front.addView(child)

    }
}
