/*
 * A title bar whose background fades in as the content scrolls: setChange maps a scroll offset
 * onto the alpha of a fixed colour, which reaches full opacity at maxDis. The back and share
 * buttons call into the attached FamousFragment and do nothing until setFrag has been called.
 */
package com.solmetec.appclient.famacti.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.famacti.FamousFragment
import com.solmetec.appclient.views.onNoDoubleClick
import kotlin.math.abs

class FamousActTitleView : FrameLayout {
    var famousFragment: FamousFragment? = null
    var maxDis:Int=0//折叠到完全关闭时最大距离
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.famous_act_title_layout, this)
        initLayout()
    }

    fun setFrag(famousFragment: FamousFragment) {
        this.famousFragment = famousFragment
    }

    private fun initLayout() {
        // maxDis is read once here, so setChange divides by this fixed value for the life of the
        // view.
        maxDis=context.resources.getDimension(R.dimen.dimen_400px).toInt()
        onNoDoubleClick(findViewById<ImageView>(R.id.famous_act_title_back)) {
            famousFragment?.root()?.finish()
        }
        onNoDoubleClick(findViewById<ImageView>(R.id.famous_act_title_share)) {
            famousFragment?.toShare()
        }
        //拦截标题栏点击，避免点击穿透
        findViewById<LinearLayout>(R.id.famous_act_title_bar).setOnClickListener {  }
    }

    fun setChange(verticalOffset: Int) {
        // The sign is dropped and the offset is clamped, so if maxDis were 400, an offset of -200
        // gives alpha 0.5 and aph 127, while any offset beyond 400 stays at 255.
        var verticalOffset=abs(verticalOffset)
        if(verticalOffset>maxDis){
            verticalOffset=maxDis
        }
        var alpha=verticalOffset*1F/maxDis
        var aph=(alpha*255).toInt()
        var bgCor=Color.argb(aph,19,81,189)
        findViewById<LinearLayout>(R.id.famous_act_title_bar).setBackgroundColor(bgCor)
    }


}
