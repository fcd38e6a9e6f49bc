/*
 * Lets the user switch vibration and sound for messages on or off, and clear all messages. Both
 * toggles are loaded from shared preferences under "isVibrate" and "isVoice", and both default to
 * on. onCheckedChanged writes every change straight back to those keys. The clear button delegates
 * to MsgSetViewModel. That view model is obtained in initView, before initData runs, because
 * initData dereferences it with !!.
 */
package com.solmetec.appclient.setting

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.ToggleButton

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.loadsir.callback.CallBackType

class MessageSettingFragment : CustomFragment(), CompoundButton.OnCheckedChangeListener {
    private var viewModel: MsgSetViewModel? = null
    override fun initView() {

        viewModel = AppUntil.obtainViewModel(this, MsgSetViewModel::class.java)
        super.initView()
    }

    override fun getContentId(): Int {
        return R.layout.fragment_mess_setting
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Listeners are attached before isChecked is assigned. If the loaded value differs from
        // the current state, the assignment fires onCheckedChanged, which stores the same value
        // that was just read.
        requireView().findViewById<ToggleButton>(R.id.mess_setting_vibrate).setOnCheckedChangeListener(this)
        requireView().findViewById<ToggleButton>(R.id.mess_setting_voice).setOnCheckedChangeListener(this)
        val isVibrate = AppAppliction.appliction.preShare.getBoolean("isVibrate", true)
        val isVoice = AppAppliction.appliction.preShare.getBoolean("isVoice", true)
        requireView().findViewById<ToggleButton>(R.id.mess_setting_vibrate).isChecked = isVibrate
        requireView().findViewById<ToggleButton>(R.id.mess_setting_voice).isChecked = isVoice
       requireView().findViewById<TextView>(R.id.mess_setting_bnt).onNoDoubleClick {
            viewModel!!.clearMessInfo()
        }
        setBaseUpdata(viewModel!!)
        showView(CallBackType.SUCCESS)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Dispatches on the view id, so each toggle writes only its own key; any other button is
        // ignored.
        if (buttonView!!.id == R.id.mess_setting_vibrate) {
            AppAppliction.appliction.preShare.putBoolean("isVibrate", isChecked)
        } else if (buttonView.id == R.id.mess_setting_voice) {
            AppAppliction.appliction.preShare.putBoolean("isVoice", isChecked)
        }
    }


}
