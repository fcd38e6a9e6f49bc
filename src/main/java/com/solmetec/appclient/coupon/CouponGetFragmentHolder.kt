/*
 * Binds one claimable-coupon row from a CouponListBean. It formats the amounts with
 * PriceUntil.douToStr and the start–end range with TimeUntil.timeStamp, and shows or hides views
 * from the bean's flags. The expand toggle flips isShowDesc on the bean and calls notifyChange, so
 * the owner redraws the row. Because the flag lives in the bean, a reused row reflects it. The
 * "get now" button hands the bean to getCoupon.
 */
package com.solmetec.appclient.coupon

import android.view.View
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.coupon.bean.CouponListBean
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.TimeUntil

/**
 *   可领优惠券RecycleView Holder
 */
class CouponGetFragmentHolder(listtener: CouponGetNotifyLinstener) : IItemBind<CouponListBean> {

    /**
     * Assigned from the constructor parameter in init, so it is set once construction finishes.
     */
    lateinit var listtener: CouponGetNotifyLinstener

    init {
        this.listtener = listtener
    }

    override fun bind(holder: ItemView?, item: CouponListBean?, position: Int, itemCount: Int) {
        // A null item throws here.
        val cou=PriceUntil.douToStr(item!!.couponMoney.toString())
        holder?.setText(R.id.iv_item_coupon_price,cou)
        val limit=item.discountMinMoney.toString()
        val lis=PriceUntil.douToStr(limit)
        holder?.setText(R.id.tv_desc_help,item.describe)
        holder?.setText(R.id.tv_coupon_item_desc,"满$lis 元使用")
        holder?.setText(R.id.tv_coupon_item_desc_two,item.name)
        holder?.setText(R.id.tv_coupon_time,"${TimeUntil.timeStamp(item.startDate)}-${TimeUntil.timeStamp(item.endDate)}")
        holder?.setVisible(R.id.tv_desc_help,item.isShowDesc)
        // The sold-out mark appears only when allCount equals reciveCount exactly, for example 100
        // and 100. If 101 were received out of 100, the mark would stay hidden.
        holder?.setVisible(R.id.iv_coupon_get_finished,item.allCount== item.reciveCount)
        holder?.setVisible(R.id.tv_get_now,item.isNotRecived)
        // The icon and the background both follow isShowDesc, so they switch together.
        holder?.setImageResource(R.id.iv_use_help_operate,if(item.isShowDesc)R.mipmap.coupon_get_douwn_two else R.mipmap.coupon_get_douwn)
        holder?.setBackgroundRes(R.id.lt_coupon_get_bg_right,if(item.isShowDesc)R.drawable.shap_coupon_get_bg else R.drawable.shap_coupon_get_bg_three)
        // The click changes only the bean. No view is updated here; the redraw comes through
        // notifyChange.
        holder?.setOnClickListener(R.id.iv_use_help_operate, View.OnClickListener {
            item.isShowDesc=!item.isShowDesc
            listtener.notifyChange()
        })
        // The !! throws if the row layout has no tv_get_now.
        holder?.getView<TextView>(R.id.tv_get_now)!!.onNoDoubleClick {
            listtener.getCoupon(item)
        }
    }


    interface CouponGetNotifyLinstener{
        fun notifyChange()
        fun getCoupon(item:CouponListBean)
    }
}
