/*
 * Opens the delivery-address picker, which hosts ManualPosiFragment in the activity_base_two
 * layout under a fixed title. It is launched from a fragment, either plainly or for a result.
 */
package com.solmetec.appclient.select

import android.content.Intent

import androidx.fragment.app.Fragment

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class ManualPosiActivity : CustomActivity() {


    override fun getFragment(): BaseFragment? {
        var fragment = ManualPosiFragment()
        return fragment
    }

    override fun getLayoutId(): Int {
        return  R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setTitile("选择收货地址")
    }


    companion object {
        /**
         * 1 以请求码 100 打开并等待结果
         * 2 直接打开
         */
        fun toManualPosi(fragment: Fragment, fromType:Int) {
            val ins = Intent(fragment.context, ManualPosiActivity::class.java)
            ins.putExtra("fromType", fromType)
            // fromType is also passed on as an extra; any value other than 1 or 2 builds the
            // intent but starts nothing.
            if(fromType==2){
                fragment.startActivity(ins)
            }else if(fromType==1){
                fragment.startActivityForResult(ins,100)
            }
        }
    }
}
