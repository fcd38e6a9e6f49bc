/*
 * Hosts SecKillStrategyFrag inside the shared activity_base_two layout, with a white bar and the
 * strategy title. toStrategy is the entry point other screens call to open it from any Context,
 * with no extras.
 */
package com.solmetec.appclient.seckill

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class SecKillStrategyActivity : CustomActivity() {

    companion object {
        fun toStrategy(context: Context) {
            val intent = Intent(context, SecKillStrategyActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        setBarBg(R.color.white)
        setTitile("秒杀攻略")
    }
    override fun getFragment(): BaseFragment {
        return SecKillStrategyFrag()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }
}
