/*
 * Receives WeChat SDK callbacks: the launching intent and any new intent are handed to the SDK,
 * which calls onResp with the result. onResp reads order details stored earlier in shared
 * preferences, opens either the group page or the payment result page, then finishes.
 */
package com.solmetec.appclient.wxapi

import android.content.Intent

import com.solmetec.appclient.assemble.AssembleActivity
import com.solmetec.appclient.constance.ConstanceParent
import com.solmetec.appclient.pay.PayResultActivity
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.vo.BaseActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * app支付
 */
class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    private var api : IWXAPI? = null

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initPust() {

    }

    override fun inits() {
        super.inits()
        api = WXAPIFactory.createWXAPI(this, ConstanceParent.WX_APPID)
        api!!.handleIntent(getIntent(), this)
    }


    override fun onNewIntent(intents: Intent) {
        super.onNewIntent(intents)
        // Replacing the stored intent keeps getIntent in step with the latest delivery; api is set
        // in inits, which must run first.
        intent = intents
        api!!.handleIntent(intents, this)
    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        // Missing keys fall back to an empty code, amount 0 and order type 1.
        val orderCode = AppAppliction.appliction.preShare.getString("orderCode","")
        val orderAmount = AppAppliction.appliction.preShare.getString("orderAmount","0")
        val orderType = AppAppliction.appliction.preShare.getString("orderType","1")
        val groupCode = AppAppliction.appliction.preShare.getString("groupCode","")
        val memberId = AppAppliction.appliction.preShare.getString("memberId","")
        if(resp.errCode === BaseResp.ErrCode.ERR_OK){ // 支付成功
            // Order type 13 opens the same group page with the same arguments whether payment
            // succeeded or not.
            if(orderType == "13"){//拼团
                AssembleActivity.toAssemBle(this,3,groupCode,memberId)
                finish()
            }else{
                // The second argument is 1 here and 2 in the failure branch below; the rest are
                // identical.
                PayResultActivity.toPayResult(this,1,1,orderCode!!,orderAmount!!,orderType)
                finish()
            }

        }else{
            if(orderType == "13"){//拼团
                AssembleActivity.toAssemBle(this,3,groupCode,memberId)
                finish()
            }else{
                PayResultActivity.toPayResult(this,2,1,orderCode!!,orderAmount!!,orderType)
                finish()

            }
        }
    }


}
