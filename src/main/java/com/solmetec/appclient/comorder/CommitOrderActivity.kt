/*
 * Hosts a NewCommitOrderFragment for the order submission screen and hands it the launch extras
 * and dialog choices. initData sets the bar, passes the intent extras to the fragment and sets the
 * title. onItemSelect forwards a BaseSelectDialog selection to the same fragment.
 */
package com.solmetec.appclient.comorder

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.select_dialog.BaseSelectDialog
import com.solmetec.applib.vo.BaseFragment

/**
 * Description: <商家结算界面><br>
 */
class CommitOrderActivity : CustomActivity(),BaseSelectDialog.SubSelectDialogListener {
    var showType: Int=0
    override fun getFragment(): BaseFragment {
        return NewCommitOrderFragment()
    }
    override fun getLayoutId(): Int {
       return R.layout.activity_base_two
    }
    /**
     * showType falls back to 0 when the extra is missing; the cast expects getFrag to hold the
     * fragment built by getFragment.
     */
    private fun setExtra(){
        var selleCode=intent.getStringExtra("selleCode")
        var shopId=intent.getStringExtra("shopId")
        var shoppingCartId=intent.getStringExtra("shoppingCartId")
        var goodsIds=intent.getStringExtra("goodsIds")
        showType=intent.getIntExtra("showType",0)
        (getFrag()!! as NewCommitOrderFragment).setCommitorderData(selleCode,shopId,shoppingCartId,goodsIds,showType)
    }

    override fun initData() {
        super.initData()
        setRedBar()
        setExtra()
        setTitile("提交订单")
    }

    /**
     * Forwards the type, id and amount unchanged to the fragment.
     */
    override fun onItemSelect(selectType: Int, selectId: String, selectMony: String) {
        (getFrag()!! as NewCommitOrderFragment).onItemSelect(selectType,selectId,selectMony)
    }
}
