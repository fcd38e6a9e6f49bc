/*
 * Callback contract reporting a payment's outcome: success, an error with code and message, or
 * cancellation.
 */
package com.solmetec.applib.pay.listener;

import com.solmetec.applib.pay.Pay;

/**
 * 支付结果监听接口
 **/
public interface PayListener {
	public void onPaySuccess(Pay.PayMode payMode);
	public void onPayError(Pay.PayMode payMode ,int err, String msg);
	public void onPayCancel(Pay.PayMode payMode);
}
