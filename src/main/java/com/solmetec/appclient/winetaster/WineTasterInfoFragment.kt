/*
 * Shows one wine-tasting activity and lets the user sign up for it. On data init it wires
 * listeners, observes two LiveData sources from WineTasterInfoViewModel, then requests the
 * activity using the "idVal" argument. The received bean is kept in infoData and bound to the text
 * and image views; its activityCode and address later feed sign-up and navigation. The sign-up
 * button stays unclickable until both name and phone hold text, and the phone is checked against
 * phoneZe when it loses focus. A bottom arrow scrolls to the input block and hides once that block
 * is fully on screen.
 */
package com.solmetec.appclient.winetaster

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.dialog.OneBntDialog
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.appclient.winetaster.bean.WineTasterActivityBean
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NavigationUntil
import com.solmetec.applib.view.viewgroup.NestedScrollView

import java.util.regex.Pattern

class WineTasterInfoFragment : CustomFragment(), TextWatcher, View.OnFocusChangeListener,
    NestedScrollView.OnScrollChangeListener {

    private var infoData: WineTasterActivityBean? = null
    /**
     * True when the phone field's last focus change was a gain, so onFocusChange validates only on
     * a real focus loss; setBmOk and onBack reset it so the next focus loss skips the check.
     */
    private var isBeforhasFocus = false

    override fun getContentId(): Int {
        return R.layout.fragment_winetaster_info
    }


    override fun initView() {
        // viewModel and px26 are set before super.initView; upDataUi dereferences viewModel with
        // !!, and the scroll and visibility math add px26.
        viewModel = AppUntil.obtainViewModel(this, WineTasterInfoViewModel::class.java)
        px26 = resources.getDimension(R.dimen.dimen_26px).toInt()
        super.initView()
    }

    private var viewModel: WineTasterInfoViewModel? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Listeners and observers are set up before getWebInfo sends the request.
        initListener()
        upDataUi()
        getWebInfo()
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.winetaster_info_bnt).onNoDoubleClick {
            toEventBm()
        }
        requireView().findViewById<LinearLayout>(R.id.winetaster_info_address_click)
            .onNoDoubleClick {
                toNat()
            }

        requireView().findViewById<AppImageView>(R.id.winetaster_info_bottom)
            .onNoDoubleClick {
                val sc = requireView().findViewById<NestedScrollView>(R.id.winetaster_info_sc)
                if (sc != null) {
                    // Posting defers the read until after layout, so measuredHeight and height
                    // hold current values.
                    sc.post {
                        val size =
                            requireView().findViewById<LinearLayout>(R.id.winetaster_info_inner)
                                .measuredHeight
                        // The target is inner content height minus viewport height plus px26,
                        // clamped at 0. For example, content 2000, viewport 1200 and px26 26 give
                        // 826; content shorter than the viewport gives a negative value that
                        // becomes 0.
                        var s =
                            size - requireView().findViewById<NestedScrollView>(R.id.winetaster_info_sc).height + px26
                        if (s < 0) {
                            s = 0
                        }
                        requireView().findViewById<NestedScrollView>(R.id.winetaster_info_sc)
                            .scrollTo(
                                0, s
                            )
                    }
                }

            }

        requireView().findViewById<NestedScrollView>(R.id.winetaster_info_sc)
            .setOnScrollChangeListener(
                this
            )
        requireView().findViewById<EditText>(R.id.winetaster_info_user).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.winetaster_info_phone).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.winetaster_info_phone).onFocusChangeListener =
            this
        // The button starts disabled; afterTextChanged re-evaluates it on each edit.
        cheskc(false)
    }

    /**
     * 报名
     */
    private fun toEventBm() {
        val userStr = requireView().findViewById<EditText>(R.id.winetaster_info_user).text.toString()
        val phoneStr =
            requireView().findViewById<EditText>(R.id.winetaster_info_phone).text.toString()
        // The checks run again here because the button's clickable state only reflects the last
        // text change.
        if (TextUtils.isEmpty(userStr)) {
            toast("联系人不能为空")
            return
        }
        if (TextUtils.isEmpty(phoneStr)) {
            toast("联系方式不能为空")
            return
        }
        // Sign-up does nothing until the activity data has arrived and the view model exists.
        if (infoData != null && viewModel != null) {
            viewModel!!.bmWineTasterForWeb(infoData!!.activityCode!!, userStr, phoneStr)
        }
    }


    /**
     * 导航
     */
    private fun toNat() {
        // Does nothing until setPageInfo has stored the activity.
        if (infoData != null) {
            NavigationUntil.navToSearch(
                requireContext(),2,
                resources.getString(R.string.app_name),
                infoData!!.address
            )
        }
    }


    /**
     * Returns null until the activity details have been received and bound.
     */
    fun getShareInfo(): WineTasterActivityBean? {
        return infoData
    }

    private fun getWebInfo() {
        val idVal = arguments?.getString("idVal", "")
        // Missing arguments or a blank idVal leave the page without a request.
        if (!AppUntil.isStrNull(idVal) && viewModel != null) {
            viewModel!!.getWineTasterInfo(idVal!!)
        }
    }


    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        // Each details value goes to setData. Any sign-up status value triggers the success path,
        // whatever its Boolean.
        viewModel?.getWineTasterInfoData()?.observe(this, Observer {
            setData(it)
        })
        viewModel?.getBmStatData()?.observe(this, Observer {
            setBmOk()
        })
    }

    private fun setBmOk() {
        // Clearing the fields fires afterTextChanged, which disables the button again. The focus
        // flag is cleared before focus moves so the phone check is not run against the now-empty
        // field.
        requireView().findViewById<EditText>(R.id.winetaster_info_user).setText("")
        requireView().findViewById<EditText>(R.id.winetaster_info_phone).setText("")
        isBeforhasFocus = false
        requireView().findViewById<EditText>(R.id.winetaster_info_user).requestFocus()
        showBmSuccessDialog()
    }

    override fun setPageInfo(data: Any) {
        // data must be a WineTasterActivityBean; beginTime and endTime are force-read and joined
        // with a dash.
        infoData = data as WineTasterActivityBean
        requireView().findViewById<TextView>(R.id.winetaster_info_title).text = infoData?.name
        requireView().findViewById<TextView>(R.id.winetaster_info_introduce).text =
            infoData?.introduce
        SimpleLoader.loadImageDefault(
            requireView().findViewById<AppImageView>(R.id.winetaster_info_img),
            infoData?.img ?: "",
            R.mipmap.default_img4
        )
        requireView().findViewById<TextView>(R.id.winetaster_info_rule).text = infoData?.rule
        val time = "${infoData!!.beginTime} — ${infoData!!.endTime}"
        requireView().findViewById<TextView>(R.id.winetaster_info_time).text = time
        requireView().findViewById<TextView>(R.id.winetaster_info_addrss).text = infoData?.address
        // New text can shift the input block, so the bottom arrow's visibility is re-evaluated.
        isVisibleLocal()
    }

    private fun showBmSuccessDialog() {
        val mess = "报名成功"
        OneBntDialog(requireContext(), null, mess, "知道了").show()
    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {
        setBntCheck()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Validates only when focus is lost right after being held, for example when leaving the
        // field after typing.
        if (!hasFocus && isBeforhasFocus) {
            val phoneStr =
                requireView().findViewById<EditText>(R.id.winetaster_info_phone).text.toString()
            val p = Pattern.compile(phoneZe)
            val m = p.matcher(phoneStr)
            if (!m.matches()) {
                toast("请输入11位有效手机号码")
            }
        }
        // The current state is remembered for the next change.
        isBeforhasFocus = hasFocus
    }

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Every scroll step re-checks whether the inputs are fully visible.
        isVisibleLocal()
    }

    private var px26 = 0

    /**
     * Matches 11 digits: a 1, then one of 3, 4, 5, 7, 8 or 9, then nine more digits.
     */
    val phoneZe: String = "^[1][345789][0-9]{9}$"


    private fun isVisibleLocal() {
        if (requireView().findViewById<LinearLayout>(R.id.winetaster_info_inputs) != null) {
            requireView().findViewById<LinearLayout>(R.id.winetaster_info_inputs).post {
                val rect = Rect()
                requireView().findViewById<LinearLayout>(R.id.winetaster_info_inputs)
                    .getLocalVisibleRect(rect)
                val height =
                    requireView().findViewById<LinearLayout>(R.id.winetaster_info_inputs).height
                // getLocalVisibleRect gives the visible part of the inputs in their own
                // coordinates; top 0 means the top edge is shown. The bottom check allows px26 of
                // slack, so height 500 with visible bottom 480 counts as fully shown (480 + 26 ≥
                // 500) and the arrow hides.
                if (rect.top == 0 && rect.bottom + px26 >= height) {
                    requireView().findViewById<AppImageView>(R.id.winetaster_info_bottom).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<AppImageView>(R.id.winetaster_info_bottom).visibility =
                        View.VISIBLE
                }

            }
        }
    }

    /**
     * Resets the focus flag so the next focus loss of the phone field does not run the phone
     * check.
     */
    fun onBack() {
        isBeforhasFocus = false
    }

    private fun setBntCheck() {
        val userStr =
            requireView().findViewById<EditText>(R.id.winetaster_info_user).text.toString()
        val phone1Str =
            requireView().findViewById<EditText>(R.id.winetaster_info_phone).text.toString()
        // isTrue is true when either field is empty, and its negation is passed on, so the button
        // is enabled only when both fields hold text.
        var isTrue = if (TextUtils.isEmpty(phone1Str)) {
            true
        } else TextUtils.isEmpty(userStr)
        cheskc(!isTrue)
    }

    /**
     * Sets clickability and the selected state together from one flag.
     */
    fun cheskc(isTrue: Boolean) {
        requireView().findViewById<TextView>(R.id.winetaster_info_bnt).isClickable = isTrue
        requireView().findViewById<TextView>(R.id.winetaster_info_bnt).isSelected = isTrue
    }

}
