/*
 * Lets the user choose a city, either from a letter-indexed list, from a live text filter over
 * that list, or from the current location, and then hands the choice back. onRefrshLoad asks
 * ManualPosiViewModel for the list, and the filter-list observer in updataUi stores it in allList
 * and the adapter. Typing filters allList locally. Tapping an item goes through getCityAndCounty,
 * and its observer calls toSelectAddress. fromType decides the exit: 1 returns a result Intent to
 * the caller, while 2 updates LocationManager and opens MainActivity. initView must set viewModel
 * before initData, because every later use dereferences it with !!.
 */
package com.solmetec.appclient.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.ManualPosiAdapter
import com.solmetec.appclient.address.SelectAddressForLocaActivity
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.data.ManualPosiInfo
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationLiveData
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.view.search.SideBar
import com.solmetec.applib.view.search.SortModel
import kotlinx.android.synthetic.main.fragment_manua_posi.*

class ManualPosiFragment : CustomFragment(), LocationManager.RefreshLocalLisener, TextWatcher {

    // Created in initlist and used with !! everywhere else, so initlist must run before any list
    // update or filter.
    var mAdapter: ManualPosiAdapter? = null
    // Full unfiltered list, kept so that clearing the search text can restore it; it stays null
    // until the first list arrives.
    var allList: MutableList<SortModel>? = null
    // Only 1 and 2 lead to an exit; any other value makes a selection do nothing.
    var fromType = 1
    private var viewModel: ManualPosiViewModel? = null
    // Latest location from LocationLiveData, reset to null when locating fails; the current-city
    // button reads it.
    var loas: LocationData? = null

    override fun onLocationRefresh(address: LocationData?) {
        if (address != null) {
            var locationInfo = address.city
            // A five-character city name becomes its first three characters plus "...", so the
            // header stays short.
            if (locationInfo.length > 3) {
                locationInfo = locationInfo.substring(0, 3) + "..."
            }
            seledt_addr_top_name.text = locationInfo
        } else {
            seledt_addr_top_name.text = "定位失败"
        }
        // The listener is removed after one callback, so onRefrshLoad has to register it again on
        // each reload.
        LocationManager.getInstance().removeRefreListener(this)
    }

    fun itemClick(item: SortModel) {
        seledt_addr_top_name.text = item.name
        // Safe only because filledData stores each ManualPosiInfo in data.
        val address = item.data as ManualPosiInfo
        // The answer comes back through the getcityAndCountyData observer in updataUi, which then
        // calls toSelectAddress.
        viewModel!!.getCityAndCounty(address.adcode)
    }

    fun toSelectAddress(
        cityName: String,
        adCode: String,
        snippet: String,
        cityCode: String,
        longitude: Double,
        latitude: Double
    ) {
        val loa = LocationData(cityName, adCode, snippet, cityCode, longitude, latitude)
        if (fromType == 2) {
            // Updates the shared selection and sets the application flag before MainActivity opens
            // and this screen closes.
            LocationManager.getInstance().upSelect(loa)
            AppAppliction.appliction.isAddressUp = true
            MainActivity.toMain(requireActivity())
            root().finish()
        } else if (fromType == 1) {
            val intent = Intent()
            intent.putExtra("item", loa)
            root().setResult(Activity.RESULT_OK, intent)
            root().finish()
        }
    }

    fun setFilterList(list: MutableList<ManualPosiInfo>) {
        allList = filledData(list)
        mAdapter!!.setList(allList)
        mAdapter!!.notifyDataSetChanged()
        showEmpt()
    }

    override fun getContentId(): Int {
        return R.layout.fragment_manua_posi
    }

    override fun initView() {
        // A missing argument or a missing key both fall back to 1.
        fromType = arguments?.getInt("fromType", 1) ?: 1
        viewModel = AppUntil.obtainViewModel(this, ManualPosiViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            requireActivity().window.decorView.windowToken,
            0
        )
        initlist()
        // Hides the tap-to-search field and shows the editable one, which is wired to this
        // TextWatcher so that typing filters locally.
        seledt_addr_top_icon.visibility = View.GONE
        if (fromType == 2) {
            seledt_addr_top_linear.visibility = View.VISIBLE
        } else {
            seledt_addr_top_linear.visibility = View.GONE
        }
        seledt_addr_top_ed.visibility = View.GONE
        seledt_addr_top_eds.visibility = View.VISIBLE
        seledt_addr_top_eds.hint = getString(R.string.edt_input_city_search)
        seledt_addr_top_eds.addTextChangedListener(this)
        // Uses the stored location rather than a list item, with the same two exits as
        // toSelectAddress, and shows a toast when no location is known yet.
        manua_posi_city.onNoDoubleClick {
            if (fromType == 2) {
                val loas = this.loas
                if (loas != null) {
                    LocationManager.getInstance().upSelect(loas)
                    AppAppliction.appliction.isAddressUp = true
                    MainActivity.toMain(requireActivity())
                    root().finish()
                } else {
                    toast("暂未获取到当前定位")
                }
            } else if (fromType == 1) {
                val loas = this.loas
                if (loas != null) {
                    val intent = Intent()
                    intent.putExtra("item", loas)
                    root().setResult(Activity.RESULT_OK, intent)
                    root().finish()
                } else {
                    toast("暂未获取到当前定位")
                }
            }

        }
        updataUi()
        showView(CallBackType.SUCCESS)
    }


    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        // The observers follow this fragment's lifecycle, so updates stop once it is destroyed.
        viewModel!!.getFilterList().observe(this) { s: List<ManualPosiInfo> ->
            setFilterList(s.toMutableList())
        }
        viewModel!!.getcityAndCountyData().observe(this) {
            if (it != null) {
                // Continues only when a district is present; any null name, code or center among
                // the !! fields throws. center[0] is passed as the longitude and center[1] as the
                // latitude.
                it.districtsed?.let { d ->
                    toSelectAddress(it.name!!, d.adcode!!,  d.name!!,
                        d.cityCode!!, d.center!![0],d.center!![1])
                }
            }
        }
        LocationLiveData.get().observe(this) {
            if (it != null) {
                manua_posi_city.text = it.city
                loas = LocationData(it)
            } else {
                loas = null
                manua_posi_city.text = "定位失败"
            }
        }
    }

    private fun initlist() {
        mAdapter = ManualPosiAdapter(requireContext(), this)
        manua_posi_lv.adapter = mAdapter
        manua_posi_sidrbar.setTextView(manua_posi_dialog)
        manua_posi_sidrbar.setOnTouchingLetterChangedListener(object :
            SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                //该字母首次出现的位置
                val position = mAdapter!!.getPositionForSection(s[0].code)
                if (position != -1) {
                    manua_posi_lv.setSelection(position)
                }
            }
        })
        seledt_addr_top_ed.onNoDoubleClick {
            // Passes fromType on so that the map search can use the same exit rule.
            SelectAddressForLocaActivity.toAmapSear(requireContext(), fromType)
        }
    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        // Reads the text of seledt_addr_top_ed, not the editable field that drives filterData.
        getFilterAddress()
        // Registered again here because onLocationRefresh removes itself after one call.
        LocationManager.getInstance().addRefreListener(this)
        LocationLiveData.get().startLoaction()
    }

    override fun onDestroyView() {
        // Stops the manager from calling back into views that no longer exist.
        LocationManager.getInstance().removeRefreListener(this)
        super.onDestroyView()
    }

    private fun getFilterAddress() {
        val edStr = seledt_addr_top_ed.text.toString()
        viewModel!!.getFilterAddress(edStr)
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on every keystroke, so each change filters allList again from scratch.
        filterData(s.toString())
    }

    private fun filterData(filterStr: String) {
        var filterDateList: MutableList<SortModel> = ArrayList()
        // An empty query shows the whole list and the side bar again. A non-empty one keeps the
        // names that contain it as a case-sensitive substring and hides the side bar, since its
        // letters no longer match the shortened list.
        if (TextUtils.isEmpty(filterStr)) {
            // Nothing changes until setFilterList has set allList.
            filterDateList = allList ?: return
            manua_posi_sidrbar.visibility = View.VISIBLE
        } else {
            manua_posi_sidrbar.visibility = View.GONE
            filterDateList.clear()
            // With no list loaded yet the method returns and the adapter is left as it was.
            for (sortModel in allList ?: return) {
                val name = sortModel.name
                if (name!!.indexOf(filterStr) != -1) {
                    filterDateList.add(sortModel)
                }
            }
        }
        mAdapter!!.setList(filterDateList)
        mAdapter!!.notifyDataSetChanged()
        showEmpt()
    }

    private fun filledData(date: MutableList<ManualPosiInfo>): MutableList<SortModel> {
        val mSortList: MutableList<SortModel> = ArrayList()
        for (i in date.indices) {
            val sortModel = SortModel()
            sortModel.name = date[i].name
            // Pinyin becomes the sort letters, and the source object goes into data for itemClick.
            sortModel.sortLetters = date[i].pinyin
            sortModel.data = date[i]
            mSortList.add(sortModel)
        }
        return mSortList
    }

    private fun showEmpt() {
        // Switches between the success and empty views based on the number of rows currently in
        // the adapter, whether filtered or not.
        if (mAdapter!!.count > 0) {
            setHashData(true)
            showView(CallBackType.SUCCESS)
        } else {
            setHashData(false)
            showView(CallBackType.EMPTY)
        }
    }

    override fun getPageType(): Int {
        return 1
    }

    override fun getStatRootId(): Int {
        return R.id.fr_manua_root_content
    }

    override fun getCallBackData(): Any? {
        // Icon, message and empty third field for the empty-result view that showEmpt selects.
        return CallBackData(
            R.mipmap.not_order,
            "没发现这个城市， 换个关键词试一试吧~",
            ""
        )
    }


}
