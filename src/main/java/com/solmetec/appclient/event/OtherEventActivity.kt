/*
 * Opens OtherEventFragment for one goods type. totherEvented writes type, goodsTypeId,
 * activityName and innerPicture as Intent extras, and setExtra reads them back with the same keys
 * and hands them to the fragment.
 */
package com.solmetec.appclient.event

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class OtherEventActivity:CustomActivity() {
    companion object{
        fun totherEvented(type:Int,context: Context,goodsTypeId:String,activityName:String,innerPicture:String){
            val mIntent = Intent(context, OtherEventActivity::class.java)
            mIntent.putExtra("goodsTypeId",goodsTypeId)
            mIntent.putExtra("activityName",activityName)
            mIntent.putExtra("innerPicture",innerPicture)
            mIntent.putExtra("type",type)
            context.startActivity(mIntent)
        }
    }
    override fun getFragment(): BaseFragment {
        return OtherEventFragment()
    }

    override fun initData() {
        super.initData()
        setExtra()

    }
    private fun setExtra(){
        val activityName = intent.getStringExtra("activityName")
        val goodsTypeId = intent.getStringExtra("goodsTypeId")
        val innerPicture = intent.getStringExtra("innerPicture")
        // A missing type falls back to 1. A missing activityName makes the title call throw.
        val type = intent.getIntExtra("type", 1)
        setTitile(activityName!!)
        (frag as OtherEventFragment).setExtra(type,activityName,goodsTypeId,innerPicture)
    }
}
