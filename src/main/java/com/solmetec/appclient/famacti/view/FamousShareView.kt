/*
 * A share panel with two tappable rows, each of which reports a fixed index and media type to the
 * listener set through setListener, if there is one.
 */
package com.solmetec.appclient.famacti.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.solmetec.appclient.R

class FamousShareView : FrameLayout {

    private var listener: FamousShareListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.famous_share_layout, this)
        initLayout()
    }

    private fun initLayout() {

        // The first row sends index 0 with media type 1 and the second sends index 1 with type 2;
        // info is always empty.
        findViewById<LinearLayout>(R.id.famous_share_layout_one).setOnClickListener {
            listener?.itemClick(0,1,"")
        }
        findViewById<LinearLayout>(R.id.famous_share_layout_two).setOnClickListener {
            listener?.itemClick(1,2,"")
        }
    }

    fun setListener(listener: FamousShareListener) {
        this.listener = listener
    }

}
