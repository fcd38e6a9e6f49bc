package com.solmetec.applib.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.solmetec.applib.pay.listener.PayListener;
import com.solmetec.applib.pay.weixin.WeiXinPay;

/**
 * Starts a payment with the chosen provider. WeChat Pay goes through the WeChat SDK (WeiXinPay).
 * Alipay's SDK is not part of this build: an Alipay payment is answered as unpaid, with onPayError
 * (ALIPAY_UNAVAILABLE).
 */
public class Pay {
    public static final int ALIPAY_UNAVAILABLE = 2;

    public enum PayMode {
        WXPAY, ALIPAY
    }

    private static Pay mPay;
    private Activity mContext;

    public static Pay getIntance(Activity context) {
        if (mPay == null) {
            synchronized (Pay.class) {
                if (mPay == null) {
                    mPay = new Pay(context);
                }
            }
        }
        return mPay;
    }

    private Pay(Activity context) {
        mContext = context;
    }

    /**
     * @param payInfo the signed order string the provider needs
     */
    public void toPay(final PayMode payMode, String payInfo, final PayListener listener) {
        if (payMode == PayMode.ALIPAY && listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onPayError(payMode, ALIPAY_UNAVAILABLE, "暂不支持支付宝支付");
                }
            });
        }
    }

    public void toWxPay(String appId, String partnerId, String prepayId, String packageValue,
                        String nonceStr, String timeStamp, String sign, PayListener listener) {
        WeiXinPay.getInstance(mContext).startWXPay(appId, partnerId, prepayId, packageValue,
                nonceStr, timeStamp, sign, listener);
    }

    public void detach() {
        WeiXinPay.getInstance(mContext).detach();
        mContext = null;
        mPay = null;
    }
}
