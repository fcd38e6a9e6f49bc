/*
 * Shows the refund details for one order. It reads a serialized RefundInfo and a type from the
 * fragment arguments, fills in the shop, order, price and reason views, and builds a progress
 * timeline from the order's state. When the order's isReport text is anything but "0", it asks
 * RefundViewModel for report info by order code. The observer on getData passes the resulting map
 * to setReson and setReport, which switch the report content, image grid and deal sections on or
 * off. initData relies on initView having already created viewModel, because it dereferences it
 * with !!.
 */
package com.solmetec.appclient.refund

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.data.RefundInfo
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.refund.bean.RefundProgress
import com.solmetec.appclient.refund.data.RefundData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.view.custlistview.MyGridView
import com.solmetec.applib.view.custlistview.MyRecyclerView

class RefundInfoFragment : CustomFragment() {
    override fun getContentId(): Int {
        return R.layout.fragment_refundinfo
    }

    /**
     * Created in initView and dereferenced with !! in initData and getReportInfo, so it must be
     * set before either runs.
     */
    private var viewModel: RefundViewModel? = null
    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, RefundViewModel::class.java)
    }

    /**
     * Stores the order and type directly, but initData always overwrites both from the arguments,
     * so values set here are replaced once initData runs.
     */
    fun setExtra(refunInfo: RefundInfo, type: Int) {
        this.orderinfo = refunInfo.orderInfo
        this.type = type
    }

    /**
     * Every section is filled from this order; when it is null most views are left hidden or
     * untouched.
     */
    private var orderinfo: OrderItemBean? = null
    private var type = 0
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The cast is to a non-null type, so a missing "refun" argument throws instead of yielding
        // null.
        val refunInfo = arguments?.getSerializable("refun") as RefundInfo
        // Falls back to 0 when there are no arguments or no "type" key.
        type=arguments?.getInt("type",0)?:0
        this.orderinfo = refunInfo.orderInfo
        // Offers the seller's service numbers in an action sheet; toShopCall dereferences
        // orderinfo with !!.
        requireView().findViewById<LinearLayout>(R.id.refundinfo_call).onNoDoubleClick {
            toShopCall()        }
        // Copies the order code to the clipboard; nothing happens when orderinfo is null.
        requireView().findViewById<TextView>(R.id.refundinfo_copy).onNoDoubleClick {
                //获取剪贴板管理器：
                orderinfo?.let {
                    val cmb =
                        context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 创建普通字符型ClipData
                    val mClipData = ClipData.newPlainText("ordercode", it.orderCode)
                    // 将ClipData内容放到系统剪贴板里。
                    cmb.setPrimaryClip(mClipData)
                    toast("已复制")
                }
            }
        setBaseUpdata(viewModel!!)
        // A null map still calls setReson(null), so a reported order shows its content block with
        // placeholder text and no images; a non-null map fills both the content block and the deal
        // sections.
        viewModel!!.getData().observe(this, Observer<Map<String, Any>?> { it -> if (it == null) setReson(null) else getReportInfoOk(it) })

        // isReportRefund may start the report request, setDefaultInfo fills the static order
        // fields and the timeline, and the page is then marked as loaded.
        isReportRefund()
        setDefaultInfo()
        showView(CallBackType.SUCCESS)
    }

    /**
     * Fills the report content first, then the deal sections, from the same map.
     */
    fun getReportInfoOk(info: Map<String, Any>) {
        setReson(info)
        // The parsed number is discarded. The line only has an effect by throwing
        // NumberFormatException when "state" is absent (its text becomes "null") or is not an
        // integer.
        Integer.parseInt(info["state"].toString())
        setReport(info)
    }

    private fun setReport(info: Map<String, Any>) {
        // Prefixing "" turns a missing key into the text "null" rather than null.
        val backContent = "" + info["backContent"]
        if (AppUntil.isStrNull(backContent)) {
            requireView().findViewById<LinearLayout>(R.id.refundinfo_deal_back_linear).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.refundinfo_deal_back_linear).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.refundinfo_deal_back_content)
                .setText(backContent)
            // An absent backDate is shown as the text "null" here.
            requireView().findViewById<TextView>(R.id.refundinfo_deal_back_time)
                .setText("" + info["backDate"])
        }

        val completeContent = "" + info["completeContent"]
        if (AppUntil.isStrNull(completeContent)) {
            requireView().findViewById<LinearLayout>(R.id.refundinfo_deal_complete_linear).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.refundinfo_deal_complete_linear).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.refundinfo_deal_complete_content)
                .setText(completeContent)

            requireView().findViewById<TextView>(R.id.refundinfo_deal_complete_time)
                .setText("" + info["completeDate"])
        }
        // The deal section stays visible when back or complete content exists. This
        // replaces the visibility set earlier by isReportRefund.
        if (!AppUntil.isStrNull(completeContent) || !AppUntil.isStrNull(backContent)) {
            requireView().findViewById<LinearLayout>(R.id.refundinfo_deal_linear).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.refundinfo_deal_linear).visibility = View.GONE
        }


    }

    /**
     * isReport is compared as text, so a null isReport becomes "null", which is not "0", and is
     * treated as reported.
     */
    private fun isReportRefund() {//是否投诉

        if (orderinfo != null) {
            if ("" + orderinfo!!.isReport != "0") {
                requireView().findViewById<LinearLayout>(R.id.refundinfo_deal_linear).visibility = View.VISIBLE
                getReportInfo()
            } else {
                requireView().findViewById<LinearLayout>(R.id.refundinfo_deal_linear).visibility = View.GONE
                setReson(null)
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.refundinfo_deal_linear).visibility = View.GONE

        }

    }

    private fun getReportInfo() {
        // Only reached from isReportRefund after its null check on orderinfo.
        val orderCode = "" + orderinfo!!.orderCode
        viewModel!!.getReportinfo(orderCode)
    }

    private fun toShopCall() {
        val pho = orderinfo!!.sellerServerPhone
        showCallDialog(pho)
    }

    /**
     * Adds one sheet item per number, and tapping an item dials that number. A null list does
     * nothing, and an empty list builds the sheet without showing it.
     */
    private fun showCallDialog(pho: List<String>?) {
        pho?.let { pho ->
            var sheet = ActionSheetDialog(context).builder()
            for (p in pho) {
                sheet.addSheetItem(p, ActionSheetDialog.SheetItemColor.BLACK,
                    object : ActionSheetDialog.OnSheetItemClickListener {
                        override fun onClick(position: Int) {
                            AppUntil.getPersionCall(context!!, p)
                        }
                    })
            }
            if (pho.size > 0) {
                sheet.show()
            }
        }
    }
    private fun setDefaultInfo() {
        orderinfo?.apply {
            val orderType=orderinfo!!.orderType
            // BAN, SEC and GRY orders show a fixed store name; every other type, including a null
            // type, shows the order's shopName.
            if (orderType != null && orderType == OrderTypes.BAN.code || orderType!=null && orderType == OrderTypes.SEC.code||orderType!=null && orderType == OrderTypes.GRY.code) {
                requireView().findViewById<TextView>(R.id.refundinfo_shopname).setText("示例商城官方店")

            } else {
                requireView().findViewById<TextView>(R.id.refundinfo_shopname).setText(shopName)
            }
            requireView().findViewById<TextView>(R.id.refundinfo_ordernum).setText("订单编号：$orderCode")
            requireView().findViewById<TextView>(R.id.refundinfo_time).setText("下单时间：$createTime")


            // A null amount becomes the text "null" here. The paid and refund rows both show this
            // same value.
            val price = orderinfo?.realPayAmountStr.toString()
            requireView().findViewById<TextView>(R.id.refundinfo_payprice).setText("￥$price")
            requireView().findViewById<TextView>(R.id.refundinfo_reprice).setText("￥$price")
		// GRY orders get a fixed reason text, and the selected-reason row keeps its layout
		// visibility. Otherwise the row is hidden when refundLiyou is empty, or shows the comma
		// list joined with slashes.
		if (orderType!=null && orderType == OrderTypes.GRY.code) {
	requireView().findViewById<TextView>(R.id.refundinfo_liyou).setText("拼团失败退款")
		}else{
            val refundLiyou = orderinfo?.refundLiyou
            if (AppUntil.isStrNull(refundLiyou)) {
                requireView().findViewById<LinearLayout>(R.id.refundinfo_selected_lienar).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.refundinfo_selected_lienar).visibility = View.VISIBLE

                val re = getReList(refundLiyou!!)
                requireView().findViewById<TextView>(R.id.refundinfo_liyou).setText(re)

            }
		}
            // Runs only when orderinfo is non-null, and needs stateInfo and orderType to be
            // non-null.
            initList()
        }


    }

    /**
     * For isReport "0" this shows the refund-reason row. For any other value it shows the report
     * content block with a placeholder, and then overwrites the text and images when a map is
     * given.
     */
    private fun setReson(info: Map<String, Any>?) {
        if (orderinfo != null) {


            if (""+orderinfo!!.isReport=="0"){
                requireView().findViewById<LinearLayout>(R.id.refundinfo_content_linear).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.refundinfo_reason_lienar).visibility = View.VISIBLE
                // A null refundReason becomes "null", which the check below replaces with the
                // placeholder.
                var reson=orderinfo!!.refundReason+""
               if (TextUtils.isEmpty(reson)||reson.equals("null")){
                   reson="暂无"
               }
		// A GRY order always shows the fixed group-failure reason, even when refundReason is set.
		if (orderinfo!!.orderType!=null && orderinfo!!.orderType== OrderTypes.GRY.code) {
			reson="拼团失败，订单金额退回原支付账户"
		}
                 requireView().findViewById<TextView>(R.id.refundinfo_reason).setText(reson)
            }else{
                requireView().findViewById<LinearLayout>(R.id.refundinfo_reason_lienar).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.refundinfo_content_linear).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.refundinfo_content_linear_line).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.refundinfo_content_name).setText("举报内容")
                requireView().findViewById<TextView>(R.id.refundinfo_content).setText("暂无")
                info?.apply {
                    requireView().findViewById<MyGridView>(R.id.reportinfo_gv).visibility = View.VISIBLE
                    var content="" + info["content"]
                    if (TextUtils.isEmpty(content)||content.equals("null") ){
                        content="暂无"
                    }
                    requireView().findViewById<TextView>(R.id.refundinfo_content).setText(content)

                    // The cast is to a non-null list, so a map without imgUrls throws here.
                    val imgs=info["imgUrls"] as MutableList<String>
                    // Each grid cell loads one URL, with a default image as the placeholder.
                    val adapter=object :BaselistAdapter<String>(context,imgs, R.layout.report_img_item){
                        override fun convert(viewHolder: BHelper, item: String?, position: Int, itemCount: Int) {
                            val item_img = viewHolder.getV<AppImageView>(R.id.report_img_item_img)
                            SimpleLoader.loadImage(item_img, item,R.mipmap.default_img4)
                        }

                    }

                    requireView().findViewById<MyGridView>(R.id.reportinfo_gv).adapter=adapter
                }
            }
        } else {
            // Without an order, the content block and its divider are hidden.
            requireView().findViewById<View>(R.id.refundinfo_content_linear_line).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.refundinfo_content_linear).visibility = View.GONE
        }

    }

    private fun initList() {
        // Builds the steps from the order's state text and type, then reverses the list in place,
        // so the display order is the reverse of what RefundData returns.
        val refundStatList = RefundData.getRefundStatList(orderinfo!!.stateInfo!!,orderinfo!!.orderType!!)
        refundStatList.reverse()
        val listAdapter = object : BaseRvAdapter<RefundProgress>(context, R.layout.refundinfo_item) {
            override fun convert(
                holder: ItemView?,
                t: RefundProgress?,
                position: Int,
                itemCount: Int
            ) {
                // Status 2 uses the finished icon with a blue connector and the normal text
                // colours. Status 1 turns the connector and both texts blue. Any other status uses
                // the line colour and the default icon.
                if (t!!.status == 2) {
                    holder!!.setBackgroundColorId(R.id.goods_item_liness, R.color.app_main_blue)
                    holder?.setBackgroundRes(R.id.refundinfo_item_po, R.mipmap.ic_refund_ok)
                    holder?.setTextColorId(R.id.refundinfo_item_name, R.color.app_main_title)
                    holder?.setTextColorId(R.id.refundinfo_item_time, R.color.app_main_name)

                } else if (t.status == 1) {
                    holder!!.setBackgroundColorId(R.id.goods_item_liness, R.color.app_main_blue)
                    holder?.setBackgroundRes(R.id.refundinfo_item_po, R.mipmap.ic_refund_ing)
                    holder?.setTextColorId(R.id.refundinfo_item_name, R.color.app_main_blue)
                    holder?.setTextColorId(R.id.refundinfo_item_time, R.color.app_main_blue)
                } else {
                    holder!!.setBackgroundColorId(R.id.goods_item_liness, R.color.app_main_line)
                    holder?.setBackgroundRes(R.id.refundinfo_item_po, R.mipmap.ic_refund_default)
                    holder?.setTextColorId(R.id.refundinfo_item_name, R.color.app_main_title)
                    holder?.setTextColorId(R.id.refundinfo_item_time, R.color.app_main_name)
                }

                // The last row hides its connector but keeps the space (INVISIBLE) and shows the
                // bottom line; other rows do the opposite. Both views are set in each branch
                // because rows are recycled.
                if (position == itemCount - 1) {
                    holder?.setVisible(R.id.refundinfo_item_btm_line, true)
                    holder?.setVisible(R.id.goods_item_liness, View.INVISIBLE)
                } else {
                    holder?.setVisible(R.id.goods_item_liness, View.VISIBLE)
                    holder?.setVisible(R.id.refundinfo_item_btm_line, false)
                }

                if (position == itemCount - 1) {
                    holder?.setVisible(R.id.refundinfo_item_btm_line, true)
                    holder?.setVisible(R.id.goods_item_liness, View.INVISIBLE)
                } else {
                    holder?.setVisible(R.id.goods_item_liness, View.VISIBLE)
                    holder?.setVisible(R.id.refundinfo_item_btm_line, false)
                }

                holder?.setText(R.id.refundinfo_item_name, t.title)
                val time = t.time
                holder?.setText(R.id.refundinfo_item_time, time)
            }
        }
        // The layout manager is attached before the adapter so the list can lay out its rows.
        requireView().findViewById<MyRecyclerView>(R.id.refundinfo_rv).layoutManager =
            LinearLayoutManager(context!!)
        requireView().findViewById<MyRecyclerView>(R.id.refundinfo_rv).adapter = listAdapter
        // The list is handed to the adapter and then a full refresh is requested.
        listAdapter.setList(refundStatList)
        listAdapter.notifyDataSetChanged()
    }
    /**
     * Splits on commas and rejoins with slashes, then drops the trailing slash. For example, "a,b"
     * gives "a/" and "b/", so "a/b/" trims to "a/b". An empty string splits into one empty part,
     * giving "/", which trims to "".
     */
    private fun getReList(content: String): String {
        var liYouStr=""
        try {
            val li = content.split(",")
            for (info in li) {
                if (info != null) {
                    liYouStr += "$info/"
                }
            }
            if (liYouStr.length > 0) liYouStr = liYouStr.substring(0, liYouStr.length - 1)

        }catch (e:Exception){

        }
        return liYouStr
    }
}
