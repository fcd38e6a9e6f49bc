/*
 * Callback contract that receives an AllDilogParams value through operateMark.
 */
package com.solmetec.appclient.coupon.interfacex;

import com.solmetec.appclient.coupon.bean.AllDilogParams;

public interface AllDialogMark {

  public    void operateMark(AllDilogParams dilogParams);
}
