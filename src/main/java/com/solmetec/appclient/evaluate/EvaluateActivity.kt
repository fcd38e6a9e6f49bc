/*
 * Hosts EvaluateFragent under a "my reviews" title in the shared base layout. toEvaluate builds an
 * explicit intent and starts the screen from whatever Context it is given.
 */
package com.solmetec.appclient.evaluate

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class EvaluateActivity:CustomActivity(){
    override fun getFragment(): BaseFragment {
      return   EvaluateFragent()
    }

    override fun initData() {
        super.initData()
        setTitile("我的评价")
    }


    override fun getLayoutId(): Int {
      return R.layout.activity_base_two
    }


    companion object {

        fun toEvaluate(context: Context) {
            val mIntent = Intent(context, EvaluateActivity::class.java)
            context.startActivity(mIntent)
        }


    }

}
