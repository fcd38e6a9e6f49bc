/*
 * Binds one order row: showOrderData stores the order and listener, then fills the status, button
 * text, shop name, time, count and price, and switches between a shop-avatar view for NOG orders
 * and a horizontal strip of goods. Click handlers are wired once in initLayout and read the stored
 * fields later, so they forward nothing until showOrderData has run. Each user action reaches the
 * listener's setActionDo with the stored order and an OrderListActionType. The status button picks
 * its action from the order's mainState. Because the same view can be bound again, every call
 * resets visibility and the list's item decorations.
 */
package com.solmetec.appclient.order.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.data.OrderStatus
import com.solmetec.appclient.order.OrderChildGoodsItemAdapter
import com.solmetec.appclient.order.bean.OrderGoodsBean
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.bean.OrderStateBean
import com.solmetec.appclient.untils.Divider
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.glides.SimpleLoader

class CustomeOrderItemLayout : LinearLayout, OderListShowListener {

    /**
     * Set by showOrderData and read by every click handler. It stays null until the first bind.
     */
    private var orderInfo: OrderItemBean? = null
    private var listener: OrderChildItemListener? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_orderitem_custome, this)
        initLayout()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_orderitem_custome, this)
        initLayout()
    }

    /**
     * Both constructors call this after inflating, because findViewById needs the inflated
     * children to exist.
     */
    private fun initLayout() {
        this.findViewById<TextView>(R.id.order_child_list_items_title).onNoDoubleClick {
            if (null != orderInfo && null != listener) {
                listener!!.setActionDo(orderInfo!!, OrderListActionType.TO_SHOP)
            }
        }

        this.findViewById<LinearLayout>(R.id.order_child_list_items_towings).onNoDoubleClick {
            toOrderDetail()
        }

        this.findViewById<TextView>(R.id.order_child_list_items_bnt).setOnClickListener { dealBntclick() }

        // A click on the whole row, on the towings container or on a goods item all lead to
        // TO_ORDER.
        this@CustomeOrderItemLayout.onNoDoubleClick {
            toOrderDetail()
        }
    }

    override fun showOrderData(
        orderInfo: OrderItemBean,
        orderStatusInfo: OrderStatus,
        listener: OrderChildItemListener?
    ) {
        this.orderInfo = orderInfo
        this.listener = listener
        val orderType = orderInfo.orderType // 订单类型

        findViewById<TextView>(R.id.order_child_list_items_status).text =
            orderStatusInfo.status_text

        findViewById<TextView>(R.id.order_child_list_items_bnt).text = orderStatusInfo.bnt_text

        findViewById<TextView>(R.id.order_child_list_items_title).text = orderInfo.shopName

        // parseBoolean is true only for "true" in any case. A null or any other text gives
        // INVISIBLE, which hides the button but keeps its space in the layout.
        if (java.lang.Boolean.parseBoolean(orderStatusInfo.isShow)) {
            findViewById<TextView>(R.id.order_child_list_items_bnt).visibility =
                View.VISIBLE
        } else {
            findViewById<TextView>(R.id.order_child_list_items_bnt).visibility =
                View.INVISIBLE
        }

        // The template turns a null createTime into the text "null".
        val orderTime = "${orderInfo.createTime}"
        findViewById<TextView>(R.id.order_child_list_items_time).text = orderTime

        val count = orderInfo.allGoodsNums
        // For example, allGoodsNums 4 shows "共4件".
        findViewById<TextView>(R.id.order_child_list_items_count).text = "共${count}件"

        val priceStr = orderInfo.realPayAmountStr
        findViewById<TextView>(R.id.order_child_list_items_price).text = "￥${priceStr}"

        // Orders whose type equals NOG's code (2) show the shop head image instead of the goods
        // list and count. Every other type, including a null type, takes the goods-list branch.
        if (null != orderType && orderType == OrderTypes.NOG.code) {
            findViewById<TextView>(R.id.order_child_list_items_count).visibility = View.GONE
            findViewById<RecyclerView>(R.id.order_child_list_items_gv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.order_child_list_items_face_linear).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.order_child_list_items_more).visibility = View.GONE

            val shopHeadUrl = orderInfo.shopHeadImg

            SimpleLoader.loadImage(
                findViewById<AppImageView>(
                    R.id.order_child_list_items_face_head
                ), shopHeadUrl, R.mipmap.default_img4
            )

        } else {
            findViewById<TextView>(R.id.order_child_list_items_count).visibility =
                View.VISIBLE
            findViewById<RecyclerView>(R.id.order_child_list_items_gv).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.order_child_list_items_face_linear).visibility =
                View.GONE

            // at most three goods are shown, the "more" icon marks the rest
            var itemList: List<OrderGoodsBean> = orderInfo.getGoodsLists()
            // For example, with 5 goods only the first 3 are copied into a new list and the more
            // icon is shown. With 3 or fewer, the whole list is used and the icon is hidden.
            if (itemList.size > 3) {
                itemList =
                    ArrayList(itemList.subList(0, 3))

                findViewById<ImageView>(
                    R.id.order_child_list_items_more
                ).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(
                    R.id.order_child_list_items_more
                ).visibility = View.GONE
            }

            // The row may be rebound, and a divider is added below on every bind. Clearing the
            // decorations first keeps dividers from stacking up.
            reMoveDecorations(findViewById<RecyclerView>(R.id.order_child_list_items_gv))


            findViewById<RecyclerView>(R.id.order_child_list_items_gv).adapter =
                OrderChildGoodsItemAdapter(
                    context, itemList,
                    object : OrderChildGoodsItemAdapter.OnItemClicklistener {
                        override fun onItemClick() {
                            toOrderDetail()
                        }
                    })

            // getDimension returns pixels as a float, and toInt truncates it. That one value is
            // used for both the divider width and its height.
            val size = context.resources.getDimension(R.dimen.dimen_10px).toInt()
            val divider = Divider.builder().color(Color.WHITE).width(size).height(size).build()
            findViewById<RecyclerView>(R.id.order_child_list_items_gv).addItemDecoration(divider)

            findViewById<RecyclerView>(R.id.order_child_list_items_gv).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    private fun reMoveDecorations(rv: RecyclerView) {
        val count = rv.itemDecorationCount
        for (i in 0 until count) {
            rv.removeItemDecorationAt(i)
        }
    }

    /**
     * This relies on showOrderData having bound an order whose stateInfo is set, because the !!
     * throws otherwise. Codes 100 and 300 give PAY; 400, 499 and 500 give APPLY_REFUND; 740 and
     * 430 give CALL; 600 gives EVA; and 699 and 700 give CANCEL_APPLY_REFUND. A null or any other
     * mainState does nothing.
     */
    private fun dealBntclick() {
        val info = this.orderInfo!!
        val stateInfo: OrderStateBean = info.stateInfo!!
        val mainState: Int? = stateInfo.mainState
        if (null != mainState && mainState == 100) {
            toPay()
        } else if (null != mainState && mainState == 300) {
            toPay()
        } else if (null != mainState && mainState == 400) {
            toApplyRefund()
        } else if (null != mainState && mainState == 499) {
            toApplyRefund()
        } else if (null != mainState && mainState == 500) {
            toApplyRefund()
        } else if (null != mainState && mainState == 740) {
            toCall()
        } else if (null != mainState && mainState == 430) {
            toCall()
        } else if (null != mainState && mainState == 600) {
            toEva()
        } else if (null != mainState && mainState == 699) {
            toCancelApplyRefund()
        } else if (null != mainState && mainState == 700) {
            toCancelApplyRefund()
        }
    }

    /**
     * Each to* helper sends the stored order with one action type. It does nothing when either the
     * listener or the order is null.
     */
    private fun toEva() {
        listener?.run {
            if (null != orderInfo) {
                setActionDo(orderInfo!!, OrderListActionType.EVA)
            }
        }
    }

    private fun toApplyRefund() {
        listener?.run {
            if (null != orderInfo) {
                setActionDo(orderInfo!!, OrderListActionType.APPLY_REFUND)
            }
        }

    }

    private fun toCancelApplyRefund() {
        listener?.run {
            if (null != orderInfo) {
                setActionDo(orderInfo!!, OrderListActionType.CANCEL_APPLY_REFUND)
            }
        }

    }

    private fun toPay() {
        listener?.run {
            if (null != orderInfo) {
                setActionDo(orderInfo!!, OrderListActionType.PAY)
            }
        }
    }


    private fun toCall() {
        listener?.run {
            if (null != orderInfo) {
                setActionDo(orderInfo!!, OrderListActionType.CALL)
            }
        }

    }

    /**
     * This is shared by the row click, the towings container and each goods item's click.
     */
    private fun toOrderDetail() {
        listener?.run {
            if (null != orderInfo) {
                setActionDo(orderInfo!!, OrderListActionType.TO_ORDER)
            }
        }
    }
}
