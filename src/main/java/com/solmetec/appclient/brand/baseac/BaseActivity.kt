/*
 * Base activity that adds a toast helper which ignores empty messages and the literal text "null".
 */
package com.solmetec.appclient.brand.baseac

import android.text.TextUtils
import com.solmetec.appclient.untils.AppUntil

abstract class BaseActivity : com.solmetec.applib.vo.BaseActivity() {

    fun toast(mess:String){
        if(!TextUtils.isEmpty(mess)&&mess!="null") {
            AppUntil.toast(this, mess)
        }
    }
}
