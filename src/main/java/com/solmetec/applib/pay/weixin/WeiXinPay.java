/*
 * Wraps the WeChat open SDK to launch an in-app payment and pass its result to a listener. One
 * shared instance holds the activity context, the SDK handle and the pending listener. startWXPay
 * stores the listener, registers the app, checks the installed app and then sends the request.
 * onResp later maps the SDK error code to at most one listener call and clears the listener.
 * detach releases the handle and drops the shared instance.
 */
package com.solmetec.applib.pay.weixin;

import android.app.Activity;
import android.content.Context;

import com.solmetec.applib.pay.Pay;
import com.solmetec.applib.pay.listener.PayListener;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinPay {
    public static final int WEIXIN_VERSION_LOW = 1;
    public static final int PAY_ERROR = 3;

    private static WeiXinPay mWeiXinPay;

    private Context mContext;
    private IWXAPI mIWXAPI;
    private PayListener mPayListener;

    /**
     * 获取单例
     */
    public static WeiXinPay getInstance(Activity context) {
        // Once the instance exists, the context passed on later calls is ignored; after detach the
        // next call builds a new instance with the new context.
        if (mWeiXinPay == null) {
            synchronized (WeiXinPay.class) {
                if (mWeiXinPay == null) {
                    mWeiXinPay = new WeiXinPay(context);
                }
            }
        }
        return mWeiXinPay;
    }

    private WeiXinPay(Activity context) {
        mContext = context;
    }

    /**
     * 初始化
     */
    public void init(String appID) {
        mIWXAPI = WXAPIFactory.createWXAPI(mContext, null);
        mIWXAPI.registerApp(appID);
    }

    /**
     * 获取WXAPI
     */
    public IWXAPI getWXApi() {
        return mIWXAPI;
    }

    /**
     * 开始微信支付
     */
    public void startWXPay(String appid, String partnerid, String prepayid,
                           String packageStr, String noncestr, String timestamp, String sign,
                           PayListener listener) {
        // The listener is stored before the install check so that the error path and a later
        // onResp both reach this caller; each new payment start replaces the previous listener.
        mPayListener = listener;
        // The SDK handle is recreated and registered on every payment, using this payment's appid.
        init(appid);

        // If the app is missing or too old, WEIXIN_VERSION_LOW is reported and no request is sent.
        if(!isWeixinAvilible()){
            if (listener != null) {
                listener.onPayError(Pay.PayMode.WXPAY,WEIXIN_VERSION_LOW, "未安装微信或者微信版本过低");
            }
            return;
        }
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageStr;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        mIWXAPI.sendReq(req);
    }

    /**
     * 微信支付 结果返回
     */
    public void onResp(int errorCode, String msg) {
        // Codes other than OK, communication error and user cancel fire no callback, but the
        // listener is still cleared, so one response ends the pending payment.
        if (mPayListener == null) return;
        if (errorCode == BaseResp.ErrCode.ERR_OK) {
            mPayListener.onPaySuccess(Pay.PayMode.WXPAY);
        } else if (errorCode == BaseResp.ErrCode.ERR_COMM) {
            mPayListener.onPayError(Pay.PayMode.WXPAY,PAY_ERROR, msg);
        } else if (errorCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            mPayListener.onPayCancel(Pay.PayMode.WXPAY);
        }
        mPayListener = null;
    }

    //手机上是否安装了微信（及版本是否支持微信支付）
    private boolean isWeixinAvilible() {
        if (!mIWXAPI.isWXAppInstalled()) {
            return false;
        }
        // 支持微信支付的最低SDK版本
        if (mIWXAPI.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 注销微信支付接口
     */
    public void detach() {
        // Acts on the shared instance rather than on this object; the next instance has no SDK
        // handle until init or startWXPay runs.
        if (mWeiXinPay != null) {
            if (mWeiXinPay.mIWXAPI != null) {
                mWeiXinPay.mIWXAPI.detach();
                cleanWXLeak();
                mWeiXinPay.mIWXAPI = null;
            }
            if (mWeiXinPay.mContext != null) {
                mWeiXinPay.mContext = null;
            }
            mWeiXinPay = null;
        }
    }

    public static void cleanWXLeak() {
    }

}
