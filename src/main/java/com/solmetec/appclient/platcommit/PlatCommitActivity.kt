/*
 * Opens the order-confirmation screen, passing activity code, resource code, goods id and quantity
 * as intent extras. It hosts a PlatCommitFragment and forwards selection-dialog choices to it.
 */
package com.solmetec.appclient.platcommit

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.select_dialog.BaseSelectDialog
import com.solmetec.applib.vo.BaseFragment

class PlatCommitActivity: CustomActivity(), BaseSelectDialog.SubSelectDialogListener {

    companion object {
        /**
         * The extra keys and types written here, including goodsNum as an Int, must match whatever
         * the fragment reads back.
         */
        fun toPlatCommit(context: Context, activityCode:String, resourceCode:String, goodsId:String , goodsNum:Int) {
            val i = Intent(context, PlatCommitActivity::class.java)
            i.putExtra("activityCode", activityCode)
            i.putExtra("resourceCode", resourceCode)
            i.putExtra("goodsId", goodsId)
            i.putExtra("goodsNum", goodsNum)
            context.startActivity(i)
        }
    }

    override fun initData() {
        super.initData()
        setTitile("订单确认")
        setRedBar()
    }

    override fun getFragment(): BaseFragment {
       return PlatCommitFragment()
    }

    /**
     * The cast relies on getFragment returning PlatCommitFragment, and a null fragment throws
     * before the call is forwarded.
     */
    override fun onItemSelect(selectType: Int, selectId: String, selectMony: String) {
        (getFrag()!! as PlatCommitFragment).onItemSelect(selectType, selectId, selectMony)
    }


}
