/*
 * Lets the user type a remark, prefilled from the "liuyan" argument, and returns it to the calling
 * screen as a result. initData reads the arguments, fills the edit box and wires up the button and
 * text watcher. It then calls afterTextChanged once so the counter and button state match the
 * prefilled text. Each later text change updates the length counter and makes the button clickable
 * and selected only when the text is non-empty. Tapping the button builds a result Intent whose
 * target class depends on twings_type, puts the text under "mark" and finishes the host activity.
 */
package com.solmetec.appclient.remark

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.brandcommorder.BrandCommitOrderActivity
import com.solmetec.appclient.comorder.CommitOrderActivity
import com.solmetec.appclient.comorder.SubmitsOrderActivity
import com.solmetec.appclient.platcommit.PlatCommitActivity
import com.solmetec.appclient.seckill.commitorder.SecKillCommitOrderActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.loadsir.callback.CallBackType
import kotlinx.android.synthetic.main.fragment_addremark.view.*

class AddRemarkFragment:CustomFragment(),TextWatcher{


    private var liuyan=""
    // Chooses the result Intent's component in toWings: 2, 3, 4 and 5 each map to a different
    // order screen, and 0 or any other value falls back to CommitOrderActivity.
    var twings_type=0
    override fun getContentId(): Int=R.layout.fragment_addremark

    override fun initData(savedInstanceState: Bundle?) {

        arguments?.apply {
            twings_type=getInt("twings_type",0)
        }
        arguments?.apply {
            liuyan=getString("liuyan")?:""
        }

        super.initData(savedInstanceState)
        view!!.addremark_ed.setText(liuyan)
        view!!.addremark_ed.setSelection(liuyan.length)
        view!!.addremark_bnt.onNoDoubleClick {
                 getEdToWings()
        }
        view!!.addremark_ed.addTextChangedListener(this)
        afterTextChanged(view!!.addremark_ed.text)
        showView(CallBackType.SUCCESS)
    }

    private fun getEdToWings() {
        var content=view!!.addremark_ed.text.toString()
        // When AppUntil.isStrNull reports the text as empty, nothing is returned and the screen
        // stays open.
        if(!AppUntil.isStrNull(content)) {
            toWings(content)
        }
    }



    private fun toWings(contents:String) {
        var mIntent = Intent(context, CommitOrderActivity::class.java)
        if (twings_type == 3) {
             mIntent = Intent(context, BrandCommitOrderActivity::class.java)
        } else if (twings_type == 2) {
             mIntent = Intent(context, SubmitsOrderActivity::class.java)
        } else if (twings_type == 4) {
             mIntent = Intent(context, SecKillCommitOrderActivity::class.java)
        } else if (twings_type == 5) {
            mIntent = Intent(context, PlatCommitActivity::class.java)
        }
        mIntent.putExtra("mark",contents)
        // RESULT_OK with the "mark" extra is what the caller receives, and finishing the root
        // activity afterwards closes the remark screen.
        _mActivity!!.setResult(Activity.RESULT_OK, mIntent)
        root().finish()
    }


    override fun afterTextChanged(s: Editable?) {
        val edS = view!!.addremark_ed.text.toString()
        var count = edS.length
        view!!.addremark_count.setText("${count}/30字")
        setBntCheck()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
    private fun setBntCheck() {
        var isTrue = TextUtils.isEmpty(view!!.addremark_ed.text.toString())
        var checks = !isTrue
        view!!.addremark_bnt.isClickable = checks
        view!!.addremark_bnt.isSelected = checks
    }
}
