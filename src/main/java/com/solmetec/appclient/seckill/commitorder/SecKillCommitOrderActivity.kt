/*
 * Opens the seckill order confirmation screen: a CustomActivity that supplies
 * SecKillCommitOrderFrags as its fragment, sets the base layout, a red bar and a fixed title.
 */
package com.solmetec.appclient.seckill.commitorder

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class SecKillCommitOrderActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return SecKillCommitOrderFrags()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setRedBar()
        setTitile("订单确认")
    }

    companion object {
        /**
         * Starts this activity with the goods id under the extra key "id"; any code reading that
         * extra must use the same key.
         */
        fun toSeckillCommitOeder(context: Context, idVal: String) {
            val goodsIntent = Intent(context, SecKillCommitOrderActivity::class.java)
            goodsIntent.putExtra("id", idVal)
            context.startActivity(goodsIntent)
        }
    }
}
