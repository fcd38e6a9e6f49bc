// Stand-in for PictureSelector 2.x's tools.ToastManage (missing from the served v2.7.3-rc10, which has the same
// call as tools.ToastUtils): shows a short toast.
package com.luck.picture.lib.tools;

import android.content.Context;

public class ToastManage {
    public static void s(Context context, String s) {
        ToastUtils.s(context, s);
    }
}
