package com.solmetec.appclient.views

import android.view.View
import com.solmetec.applib.until.NoDoubleClickListener

/**
 * Click listener that drops a second click within NoDoubleClickListener's interval. A null view
 * is left alone.
 */
fun View?.onNoDoubleClick(action: () -> Unit) {
    this?.setOnClickListener(object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            action()
        }
    })
}

/** The same, with the view passed as an argument. */
@JvmName("onNoDoubleClickOf")
fun onNoDoubleClick(view: View?, action: () -> Unit) = view.onNoDoubleClick(action)
