/*
 * Screen for filing a refund request on an order. It hosts AddRefundFragment and sends both the
 * title-bar back icon and the back() override to the fragment's keyback, so unsaved text is
 * confirmed before closing. Its launch helpers pack the order code, the serialized order item and
 * an integer type into the Intent.
 */
package com.solmetec.appclient.refund

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.vo.BaseFragment
import java.io.Serializable

class AddRefundActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return AddRefundFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setTitile("申请退款")
    }

    override fun defaultSetting() {
        onNoDoubleClick(findViewById<ImageView>(R.id.base_title_back)) {
            (getFrag()!! as AddRefundFragment).keyback()
        }
    }

    /**
     * Returns false after handing the back press to the fragment, which decides whether to finish.
     */
    override fun back(): Boolean {
        (getFrag()!! as AddRefundFragment).keyback()
        return false
    }

    companion object {
        /**
         * Works like the four-argument overload with type fixed at 0; the extra keys match the
         * ones AddRefundFragment reads from its arguments.
         */
        fun toAddRefun(context: Context, orderCode: String, info: OrderItemBean) {
            val rund = Intent(context, AddRefundActivity::class.java)
            rund.putExtra("orderCode", orderCode)
            rund.putExtra("orderinfo", info as Serializable)
            rund.putExtra("type", 0)
            context.startActivity(rund)
        }

        fun toAddRefun(context: Context, orderCode: String, info: OrderItemBean, type: Int) {
            val rund = Intent(context, AddRefundActivity::class.java)
            rund.putExtra("orderCode", orderCode)
            rund.putExtra("orderinfo", info as Serializable)
            rund.putExtra("type", type)
            context.startActivity(rund)
        }
    }
}
