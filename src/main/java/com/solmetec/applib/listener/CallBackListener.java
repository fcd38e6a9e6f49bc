/*
 * Reports a total and current count with two untyped extra objects.
 */
package com.solmetec.applib.listener;

public   interface CallBackListener {
      void callBack(long total, long current, Object o, Object b);
}
