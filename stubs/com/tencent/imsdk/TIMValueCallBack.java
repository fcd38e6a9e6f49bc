// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMValueCallBack (the served 5.x SDK lacks members the code calls and loads
// native libraries): the answer to a call with a value, given on the main thread.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
