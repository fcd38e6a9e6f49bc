/*
 * First step of binding a code to goods. The screen loads the current manager and their shops,
 * lets the user pick a store, then starts the second step with that store's name, id and address.
 * inits sends the request and observes the result. updateView either selects the only shop
 * directly or builds the store picker dialog, which reports the user's choice back through
 * operateMark. storeInfo is the state that these paths share, and the start button checks it
 * before moving on.
 */
package com.solmetec.appclient.commoditybindcode

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.commoditybindcode.bean.GetManagerBean
import com.solmetec.appclient.commoditybindcode.bean.SeletedStoreBean
import com.solmetec.appclient.commoditybindcode.dialog.BindSeccessDialog
import com.solmetec.appclient.commoditybindcode.dialog.SeletedStoreDialog
import com.solmetec.appclient.coupon.bean.AllDilogParams
import com.solmetec.appclient.coupon.interfacex.AllDialogMark
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.luck.picture.lib.tools.ToastManage
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/****************************************
 * 说明: 商品绑码第一步
 ****************************************/
class CommodityBindCodeFirstStepActivity : CustomActivity() ,AllDialogMark{
    private var viewModel: BindCodeModel? = null
    private var dialogSeletedShop: SeletedStoreDialog? = null
    private var storeInfo: SeletedStoreBean?=null
    /**
     * The last loaded manager; it stays null until the first response arrives, and seleteShop
     * checks it.
     */
    var data: GetManagerBean? = null

    override fun inits() {
        super.inits()
        setTitile("商品绑码")
        viewModel = AppUntil.obtainViewModel(this, BindCodeModel::class.java)
        // The request goes out before the observer is attached. LiveData still delivers a value
        // posted in between once observe registers.
        viewModel!!.getManager()
        viewModel!!.getManagerBack().observe(this, Observer {
            updateView(it)
        })
        findViewById<Button>(R.id.bt_start_bind_code).onNoDoubleClick {
            // Without a chosen store, the second step is not started and a message dialog is shown
            // instead.
            if(storeInfo==null){
                BindSeccessDialog(this,this).setStyle("请选择门店","确定").showDilog()
                return@onNoDoubleClick
            }
            // Store fields are passed as extras under the keys shopName, shopId and shopAddress.
            startActivity(Intent(
                this,
                CommodityBindCodeSecondStepActivity::class.java
            ).apply {
                this.putExtra("shopName",  storeInfo?.shopName)
                this.putExtra("shopId", storeInfo?.shopId)
                this.putExtra("shopAddress",storeInfo?.shopAddress)
            })
        }
        findViewById<TextView>(R.id.tv_seleted_store).onNoDoubleClick {
            seleteShop()
        }
        findViewById<ImageView>(R.id.iv_store).onNoDoubleClick {
            seleteShop()
        }
        // A pull re-requests the manager. finishRefresh(500) ends the indicator after a fixed
        // delay, not when the response arrives.
        findViewById<SmartRefreshLayout>(R.id.sft_refresh).setOnRefreshListener {
            findViewById<SmartRefreshLayout>(R.id.sft_refresh).finishRefresh(500)
            viewModel!!.getManager()

        }
        findViewById<SmartRefreshLayout>(R.id.sft_refresh).setEnableLoadMore(false)
    }

    /**
     * The toast does not return early. showDilog runs only when a dialog exists, and none exists
     * before the first response or when exactly one shop was loaded, so the tap then has no
     * further effect.
     */
    private fun seleteShop() {
        if (data == null) {
            ToastManage.s(this, "下拉刷新后重试")
        }
        dialogSeletedShop?.showDilog()
    }

    private fun updateView(data : GetManagerBean) {
        this.data = data

        findViewById<TextView>(R.id.tv_operater).setText(data.fullName)
        findViewById<TextView>(R.id.tv_tel).setText(data.phone)
        // Example: with exactly one shop, that shop is selected and no dialog is built. With zero
        // shops or two or more, a picker dialog is built from the whole list.
        if (data.shops.size == 1) {
            storeInfo = data.shops[0]
            // 只有一家店时直接选中
            findViewById<TextView>(R.id.tv_seleted_store).text = storeInfo!!.shopName
            findViewById<TextView>(R.id.tv_seleted_store).setTextColor(Color.parseColor("#2E2E2E"))
            findViewById<ImageView>(R.id.iv_store)
                .setImageResource(R.mipmap.scancode_bind_eleven)
        } else {
            // Each refresh builds a new dialog that replaces the old one; a store picked earlier
            // stays in storeInfo.
            dialogSeletedShop =
                SeletedStoreDialog(this, this, data.shops)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_commodity_bind_code
    }

    /**
     * Called with the user's pick; params and t must be non-null and t must be a SeletedStoreBean,
     * otherwise this throws. dialogSeletedShop is set only in the multi-shop branch of updateView.
     */
    override fun operateMark(params: AllDilogParams<*>?) {
       storeInfo =  params!!.t  as SeletedStoreBean
        Log.i("STORENAME","NAME="+storeInfo!!.shopName)
        findViewById<TextView>(R.id.tv_seleted_store).text = storeInfo!!.shopName

        dialogSeletedShop!!.dissDialog()

    }

}
