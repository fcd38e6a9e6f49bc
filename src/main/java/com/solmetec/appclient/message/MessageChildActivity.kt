/*
 * Hosts MessageChildFragment for one message category: initData styles the title bar, takes the
 * title from the intent extras, and makes the delete icon on the right open the fragment's
 * clear-all confirmation.
 */
package com.solmetec.appclient.message

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.vo.BaseFragment

class MessageChildActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return MessageChildFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setRedBar()
        setExtra()
        setRightRes(R.mipmap.white_delete)
        setRightVis(View.VISIBLE)
        val view = findViewById<ImageView>(R.id.base_title_right)
        view.onNoDoubleClick {
            // deleteAll only opens a confirm dialog; nothing is removed unless the user confirms
            // there.
            if (frag != null) (frag as MessageChildFragment).deleteAll()
        }

        val elview = findViewById<LinearLayout>(R.id.base_title_bar)
        elview.setPadding(0, 0, 0, 20)
    }

    private fun setExtra() {
        val mess_type = intent.getStringExtra("mess_type")
        var title = intent.getStringExtra("title")
        // An empty title or the literal text "null" falls back to a label picked by mess_type,
        // e.g. "customer_coupon" gives the coupon label and any unlisted type gives the generic
        // one.
        if (TextUtils.isEmpty(title) || title == "null")  title = if (mess_type == "customer_system") "系统通知"
        else if (mess_type == "customer_order") "订单通知"
        else if (mess_type == "customer_coupon") "优惠券"
        else if (mess_type == "customer_activity") "活动" else "消息"
        setTitile(title)
    }
}
