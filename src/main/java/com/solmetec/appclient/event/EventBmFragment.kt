/*
 * A sign-up form takes a user name and phone number for one event and submits them through
 * EventViewModel.bmEvent. As a TextWatcher on both fields, the fragment enables the button only
 * while both are non-empty. On a tap, the button handler still checks each field and shows a toast
 * for a blank one. initView must set activityCode and the view model before initData wires
 * listeners and observers.
 */
package com.solmetec.appclient.event

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.loadsir.callback.CallBackType
import kotlinx.android.synthetic.main.fragment_eventbm.*

class EventBmFragment : CustomFragment(), TextWatcher {
    override fun getContentId(): Int {
        return R.layout.fragment_eventbm
    }

    fun setExtra(activityCode: String) {
        this.activityCode = activityCode
    }

    private var activityCode: String? = null
    private var viewModel: EventViewModel? = null
    override fun initView() {
        // activityCode must be non-null by submit time, because toEventBm unwraps it with !!.
        activityCode = arguments?.getString("activityCode")
        viewModel = AppUntil.obtainViewModel(this, EventViewModel::class.java)
        super.initView()

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initListener()
        upDataUi()
        showView(CallBackType.SUCCESS)
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.bmValues.observe(this, Observer { })
    }

    private fun initListener() {
        eventbm_user.addTextChangedListener(this)
        eventbm_phone.addTextChangedListener(this)
        eventbm_bnt.onNoDoubleClick { toEventBm() }
        // The button starts disabled, since both fields are empty at this point.
        checks(false)

    }

    private fun toEventBm() {
        val user = eventbm_user.text.toString()
        val phone = eventbm_phone.text.toString()
        // The name is checked first, so with both fields blank only the name message appears.
        if (TextUtils.isEmpty(user)) {
            toast("用户姓名不能为空")
        } else if (TextUtils.isEmpty(phone)) {
            toast("手机号不能为空")
        } else {
            viewModel!!.bmEvent(activityCode!!, user, phone)
        }
    }

    // Only this callback reacts, re-running the check after every edit to either field.
    override fun afterTextChanged(s: Editable?) {
        checkInfo()
    }

    private fun checkInfo() {
        val user = eventbm_user.text.toString()
        val phone = eventbm_phone.text.toString()
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(phone)) {
            checks(true)
        } else {
            checks(false)
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    // isClickable blocks taps, while isSelected drives the button's selector appearance.
    fun checks(check: Boolean) {
        eventbm_bnt!!.isClickable = check
        eventbm_bnt!!.isSelected = check
    }
}
