/*
 * Hosts a form for creating a new delivery address or editing an existing one, with a map picker
 * for the location and a submit button that is enabled only when every field is filled. The host
 * first calls setIncomeType and, when editing, setEditInfo; initData then attaches the listeners,
 * copies the stored address into the form and starts observing the view model. A map selection
 * comes back through setRebackInfo. Submitting hands the address to NewEditAddViewModel, and when
 * its newEditStat becomes 1 the screen closes through back(true).
 */
package com.solmetec.appclient.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.BargainActivity
import com.solmetec.appclient.bargain.BargainInfoActivity
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.data.NewAddData
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.seckill.commitorder.SecKillCommitOrderActivity
import com.solmetec.appclient.select.SeleAddWithMapActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.view.edittext.ClearEditText

class NewOrEditAddFragment : CustomFragment(), TextWatcher, CompoundButton.OnCheckedChangeListener {

    /**
     * Asks for confirmation only when isEdit() finds changes. The dialog closes the screen only
     * when it reports type 2, and back(false) reports that no address was saved.
     */
    fun keyback() {
        if (isEdit()) {
            BackDialog(context!!, object : BackDialog.BackListener { override fun back(type: Int) {
                if (type == 2) {
                    back(false)
                }
            }}, "确定要放弃本次编辑?", "否", "是").show()
        } else {
            back(false)
        }
    }

    /**
     * New mode applies when addressId is empty or the literal "null". In new mode, a form with all
     * three texts empty and both coordinates at 0 counts as untouched. In edit mode, any
     * difference from addressInfo in name, phone, room number or coordinates counts as a change.
     */
    private fun isEdit(): Boolean {
        val user = view!!.findViewById<ClearEditText>(R.id.address_neworedit_user).text.toString()
        val tel = view!!.findViewById<EditText>(R.id.address_neworedit_tel).text.toString()
        val addi = view!!.findViewById<EditText>(R.id.address_neworedit_addressinfo).text.toString()
        if (TextUtils.isEmpty(addressId) || addressId == "null") {
            if (TextUtils.isEmpty(user) && TextUtils.isEmpty(tel)
                    && TextUtils.isEmpty(addi)
                    && (longitude == 0.toDouble()
                    && latitude == 0.toDouble())
            ) {
                return false
            }
            return true
        } else {
            // addressInfo is non-null in this branch because addressId is only set from it in
            // setDeFault.
            if (addressInfo!!.fullName == user) {
                if (addressInfo!!.phone == tel) {
                    if (addressInfo!!.roomNum == addi) {
                        if (addressInfo!!.latitude == latitude
                                && addressInfo!!.longitude == longitude) {
                            return false
                        }

                    }
                }
            }
            return true
        }
    }

    /**
     * Selects the result target in back(): 1 finishes with no result, and 2, 3 and 4 pick the
     * activity class written into the result intent.
     */
    private var incomeType = 0
    private var addressInfo: AddressInfo? = null

    fun setEditInfo(addressInfo: AddressInfo) {
        this.addressInfo = addressInfo
    }

    /**
     * Applies a map selection: it stores the coordinates and region names and codes, shows the
     * address text, and then re-evaluates the distance tip and the submit button.
     */
    fun setRebackInfo(item: NewAddData) {
        this.longitude = item.longitude
        this.latitude = item.latitude
        addressinfoTxt = item.addressinfo
        province = item.provinceName
        provinceCode = item.provinceCode
        city = item.cityName
        cityCode = item.cityCode
        county = item.adName
        countyCode = item.countyCode
        view!!.findViewById<TextView>(R.id.address_neworedit_select_tv).text = addressinfoTxt
        showCityName = item.cityName
        dealToastIsShow()
        checkEd()
    }

    /**
     * 处理限制样式的提示
     */
    private fun dealToastIsShow() {
        // Shows the tip only when a limit is set and the chosen point lies farther away than it.
        // For example, with seletctMaxDis 3000 and a distance of 3500, the tip is shown; with
        // 2999, it stays hidden.
        var show2 = View.GONE
        var distance2 = 0
        if (seletctMaxDis < 0) {
            show2 = View.GONE
        } else {
            distance2 = ToolUntil.getDistance(longitude, latitude, seletctLongitude, seletctlatitude).toInt()
            if (distance2 > seletctMaxDis) {
                show2 = View.VISIBLE
            } else {
                show2 = View.GONE
            }
        }
        view!!.findViewById<RelativeLayout>(R.id.v_address_tip_area)?.visibility = show2
    }

    /**
     * A value of 0 for both coordinates means that no location has been picked, and isEdit relies
     * on this.
     */
    private var latitude = 0.toDouble()
    private var longitude = 0.toDouble()
    private var seletctlatitude = 0.toDouble()
    private var seletctLongitude = 0.toDouble()
    private var addressinfoTxt: String? = ""
    private var showCityName: String? = ""


    /**
     * 编辑时
     */
    private var isDefault = 0
    private var addressId = "";
    private var province: String? = ""
    private var provinceCode: String? = ""
    private var city: String? = ""
    private var cityCode: String? = ""
    private var county: String? = ""
    private var countyCode: String? = ""
    /**
     * -1 disables the distance limit in dealToastIsShow.
     */
    private var seletctMaxDis = -1
    /**
     * Must run before a location is chosen so that dealToastIsShow compares against the right
     * reference point and limit.
     */
    fun setIncomeType(type: Int, lon: Double, lat: Double, maxDis: Int) {
        this.incomeType = type
        this.seletctLongitude = lon
        this.seletctlatitude = lat
        this.seletctMaxDis = maxDis
    }

    /**
     * Runs from initData, so setEditInfo has to be called before that to prefill the form. Setting
     * isChecked fires onCheckedChanged, because initListener has already attached it, and this
     * keeps isDefault in sync.
     */
    fun setDeFault() {
        if (addressInfo != null) {
            view!!.findViewById<ClearEditText>(R.id.address_neworedit_user).setText(addressInfo!!.fullName)
            view!!.findViewById<ClearEditText>(R.id.address_neworedit_user).setSelection(addressInfo!!.fullName.length)
            view!!.findViewById<EditText>(R.id.address_neworedit_tel).setText(addressInfo!!.phone)
            view!!.findViewById<EditText>(R.id.address_neworedit_addressinfo).setText(addressInfo!!.roomNum)
            view!!.findViewById<TextView>(R.id.address_neworedit_select_tv).text = addressInfo!!.address;
            addressinfoTxt = addressInfo!!.address
            showCityName = addressInfo!!.city
            province = addressInfo!!.province
            provinceCode = addressInfo!!.provinceCode
            city = addressInfo!!.city
            cityCode = addressInfo!!.cityCode
            county = addressInfo!!.county
            countyCode = addressInfo!!.countyCode
            this.longitude = addressInfo!!.longitude
            this.latitude = addressInfo!!.latitude
            isDefault = addressInfo!!.isDefault
            // From here on, isEdit treats the form as an edit of this address.
            addressId = addressInfo!!.idVal
            view!!.findViewById<ToggleButton>(R.id.address_neworedit_defaults_img).isChecked = isDefault == 1
            dealToastIsShow()
            checkEd()
        }
    }

    fun back(isHas: Boolean) {
        // For incomeType 1, the screen is finished without setting a result. For a value outside 1
        // to 4, the result intent has no target class.
        if (incomeType != 1) {
            var intent = Intent();
            when (incomeType) {
                2 -> {
                    intent.setClass(activity, BargainInfoActivity::class.java)
                }
                3 -> {
                    intent.setClass(context, BargainActivity::class.java)
                }
                4 -> {
                    intent.setClass(context, SecKillCommitOrderActivity::class.java)
                }
            }
            intent.putExtra("HasAddress", isHas)
            activity!!.setResult(Activity.RESULT_OK, intent)
        }
        root().finish()
    }

    private var viewModel: NewEditAddViewModel? = null
    override fun getContentId(): Int {
        return R.layout.fragment_address_neworedit
    }

    /**
     * The order matters here. Listeners go first so that prefilling fires the toggle and text
     * callbacks, and the observer is attached before any submit can finish.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initListener()
        setDeFault()
        upDataUi()
        showView(CallBackType.SUCCESS)
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        // Only the value 1 closes the screen and reports that an address now exists.
        viewModel!!.newEditStat.observe(this, Observer<Int> {
            if (it != null && it == 1) {
                back(true)
            }
        })
    }

    override fun initView() {
        // The view model is created before super.initView so that it exists before the later steps
        // dereference it.
        viewModel = AppUntil.obtainViewModel(this, NewEditAddViewModel::class.java)
        super.initView()
    }

    private fun initListener() {
        view!!.findViewById<ToggleButton>(R.id.address_neworedit_defaults_img).setOnCheckedChangeListener(this);
        // The picker receives the stored location only once an address text exists. Otherwise it
        // opens with zero coordinates and empty strings, and it uses request code 1.
        view!!.findViewById<LinearLayout>(R.id.address_neworedit_select).onNoDoubleClick {
            var latitude = 0.toDouble()
            var longitude = 0.toDouble()
            var addressinfToUp = ""
            var showCityName = ""
            if (!addressinfoTxt.isNullOrEmpty()) {
                latitude = this.latitude
                longitude = this.longitude
                addressinfToUp = addressinfoTxt ?: ""
                showCityName = this.showCityName ?: ""
            }
            SeleAddWithMapActivity.toSeleteMap(this, 1, latitude, longitude, addressinfToUp, showCityName)
        }
        view!!.findViewById<Button>(R.id.address_neworedit_ok).onNoDoubleClick {
            sendAddreInfo()
        }

        view!!.findViewById<ClearEditText>(R.id.address_neworedit_user).addTextChangedListener(this)
        view!!.findViewById<EditText>(R.id.address_neworedit_tel).addTextChangedListener(this)
        view!!.findViewById<EditText>(R.id.address_neworedit_addressinfo).addTextChangedListener(this)

        // The submit button starts disabled. Prefilling or typing later enables it through
        // checkEd.
        check(false)
    }


    /**
     * Maps the default-address toggle to isDefault as 1 when checked and 0 when not. sendAddreInfo
     * sends this value.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isSeltct: Boolean) {
        if (buttonView!!.id == R.id.address_neworedit_defaults_img) {//编辑点击事件逻辑处理
            if (isSeltct) {
                isDefault = 1
            } else {
                isDefault = 0
            }
        }
    }

    /**
     * 设置地址信息
     */
    private fun sendAddreInfo() {
        // Editing reuses the loaded addressInfo. The form values are checked first and written
        // into it only once every check passes.
        val fullName = view!!.findViewById<ClearEditText>(R.id.address_neworedit_user).text.toString()
        val phone = view!!.findViewById<EditText>(R.id.address_neworedit_tel).text.toString()
        val roomNum = view!!.findViewById<EditText>(R.id.address_neworedit_addressinfo).text.toString()
        val address = addressinfoTxt ?: ""

        // The checks run in the form's order, and only the first missing value is reported.
        if (TextUtils.isEmpty(fullName)) {
            toast("请重新输入收件人姓名")
            return
        }
        if (TextUtils.isEmpty(phone)) {
            toast("请重新输入收件人手机")
            return
        }
        if (TextUtils.isEmpty(address)) {
            toast("收件地址不正确")
            return
        }
        if (TextUtils.isEmpty(roomNum)) {
            toast("请重新输入门牌号")
            return
        }
        if (addressInfo == null)
            addressInfo = AddressInfo()
        var info = addressInfo!!
        info.fullName = fullName
        info.phone = phone
        info.roomNum = roomNum
        info.address = address
        info.longitude = longitude
        info.latitude = latitude
        info.isDefault = isDefault
        info.province = province
        info.provinceCode = provinceCode
        info.city = city
        info.cityCode = cityCode
        info.county = county
        info.countyCode = countyCode

        // addressId stays empty for a new address, which lets the view model tell a creation from
        // an update.
        viewModel!!.newOrEditAddress(this.addressId, addressInfo!!)
    }

    /**
     * Each of the three text fields re-evaluates the submit button after every change.
     */
    override fun afterTextChanged(arg0: Editable?) {
        checkEd()
    }

    /**
     * The picked address is read from the label rather than from addressinfoTxt, so the button
     * follows what the user actually sees.
     */
    private fun checkEd() {
        val user = view!!.findViewById<ClearEditText>(R.id.address_neworedit_user).text.toString()
        val tel = view!!.findViewById<EditText>(R.id.address_neworedit_tel).text.toString()
        val addi = view!!.findViewById<EditText>(R.id.address_neworedit_addressinfo).text.toString()
        val selAdd = view!!.findViewById<TextView>(R.id.address_neworedit_select_tv).text.toString()
        check(!(TextUtils.isEmpty(user) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(addi) || TextUtils.isEmpty(selAdd)))
    }

    override fun beforeTextChanged(arg0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * Toggles both clickability and the selected state, so that the button's enabled look and its
     * behaviour change together.
     */
    fun check(check: Boolean) {
        view!!.findViewById<Button>(R.id.address_neworedit_ok).isClickable = check
        view!!.findViewById<Button>(R.id.address_neworedit_ok).isSelected = check
    }
}
