/*
 * Hosts ScannGoodInfoFragment and passes it the map that toScanGoods put under "exInfo". Back
 * handling has two paths: onKeyDown catches the first back key press, calls the fragment's backs
 * and consumes the event, while onBackPressed notifies the fragment before the default finish.
 * Both casts assume the current fragment is a ScannGoodInfoFragment. toFull lets the fragment
 * switch the window in and out of fullscreen.
 */
package com.solmetec.appclient.scan

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.WindowManager

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.data.SerializableHashMap
import com.solmetec.applib.vo.BaseFragment

import java.io.Serializable

class ScannGoodInfoActivity:CustomActivity() {

    override fun getLayoutId(): Int {
        return R.layout.app_fragment
    }

    override fun getFragId(): Int {
        return R.id.base_fragment
    }

    override fun defaultSetting() {
    }

    override fun getFragment(): BaseFragment {
        val fragment = ScannGoodInfoFragment()
        // The scanned goods and the nearby shops selling it, as toScanGoods hands them on.
        (intent.getSerializableExtra("exInfo") as SerializableHashMap?)?.let { fragment.setExtra(it) }
        return fragment
    }

    override fun onBackPressed() {
        if(getFrag()!=null){
            (getFrag() as ScannGoodInfoFragment).onBackPressed()
        }
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first press (repeatCount 0) is consumed here instead of going to super;
        // held-key repeats and other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if(getFrag()!=null){
                (getFrag() as ScannGoodInfoFragment).backs()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Sets or clears FLAG_FULLSCREEN on this activity's window.
     */
    fun toFull(isFull:Boolean){
        if(isFull)
        {
            val window = getWindow()
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

        }else{
            val window = getWindow()
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    companion object {
        fun toScanGoods(context: Context, map: SerializableHashMap) {
            val ins = Intent(context, ScannGoodInfoActivity::class.java)
            // The cast selects the Serializable overload of putExtra; the key must match the one
            // getFragment reads.
            ins.putExtra("exInfo", map as Serializable)
            context.startActivity(ins)
        }


    }
}
