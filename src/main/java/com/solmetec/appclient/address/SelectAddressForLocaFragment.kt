/*
 * Lets the user type a keyword, runs a paged AMap POI search near the selected location and lists
 * the PoiItem results; tapping one reverse-geocodes its point and hands the resulting address data
 * on. A load runs as onRefrshLoad → searchAddress → doSearchQuery, and the answer arrives later
 * through the onPoiSearched callback, which fills the list for the current page. searchWords is
 * the state shared across pages, so load-more keeps the keyword of the first page. Text and editor
 * listeners switch the search button on and off and start searches, and the location listener is
 * added per load and removed after one update or when the view is destroyed.
 */
package com.solmetec.appclient.address

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.data.NewAddData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.view.edittext.ClearEditText

class SelectAddressForLocaFragment : ListFragment<PoiItem>(),
    PoiSearch.OnPoiSearchListener, TextWatcher, TextView.OnEditorActionListener,
    LocationManager.RefreshLocalLisener {
    var searchWords = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_selectaddress_forsear
    }

    /**
     * Shows the located city, cut to its first 3 characters plus "..." when longer (a 5-character
     * name shows 3 characters then "..."), or a failure text when location is null. The listener
     * removes itself afterwards, so each registration from onRefrshLoad updates the label once.
     */
    override fun onLocationRefresh(location: LocationData?) {
        location?.run {
            var locationInfo = location.city
            if (locationInfo.length > 3) {
                locationInfo = locationInfo.substring(0, 3) + "..."
            }
            requireView().findViewById<TextView>(R.id.txt_select_address_name)?.text = locationInfo
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.txt_select_address_name)?.text = "定位失败"
        }
        LocationManager.getInstance().removeRefreListener(this)
    }


    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {

    }

    override fun getItemLayout(): Int {
        return R.layout.seletaddforlocal_item
    }

    override fun getItemBind(): IItemBind<PoiItem> {
        return SelectAddressForLocaHolder(this)
    }

    /**
     * Enables both pull-to-refresh and load-more, sets the field up as a one-line text input whose
     * keyboard action is Search, and starts with the search button disabled and the empty state
     * shown until a search returns data.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        getRefrload()!!.setIsLoadMore(true)
        getRefrload()!!.setIsFresh(true)
        requireView().findViewById<ClearEditText>(R.id.seledt_addr_top_ed).addTextChangedListener(this)
        requireView().findViewById<ClearEditText>(R.id.seledt_addr_top_ed).run {
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            inputType = InputType.TYPE_CLASS_TEXT
            maxLines = 1
            setOnEditorActionListener(this@SelectAddressForLocaFragment)
        }
        setBntStyle(0)
        requireView().findViewById<TextView>(R.id.seledt_addr_top_sear).onNoDoubleClick {
            resetRefrLoad()
        }
        showView(CallBackType.EMPTY)
        showEdit()
    }

    /**
     * Every step runs 400 ms after the call, inside the posted block, then focuses the field and
     * forces the soft keyboard open on it.
     */
    fun showEdit() {
        requireView().findViewById<ClearEditText>(R.id.seledt_addr_top_ed).postDelayed({
            requireView().findViewById<ClearEditText>(R.id.seledt_addr_top_ed).isFocusable = true
            requireView().findViewById<ClearEditText>(R.id.seledt_addr_top_ed).isFocusableInTouchMode = true
            requireView().findViewById<ClearEditText>(R.id.seledt_addr_top_ed).requestFocus()
            requireView().findViewById<ClearEditText>(R.id.seledt_addr_top_ed).findFocus()
            var imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(requireView().findViewById<ClearEditText>(R.id.seledt_addr_top_ed), InputMethodManager.SHOW_FORCED)
        }, 400)
    }

    fun hindInput() {
        var imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

    /**
     * Status 0 disables the search button and gives it the app_main_title colour; any other value
     * enables it with the app_mains_blue colour.
     */
    fun setBntStyle(status: Int) {
        if (status == 0) {
            requireView().findViewById<TextView>(R.id.seledt_addr_top_sear).run {
                isFocusable = false
                isEnabled = false
                setTextColor(this@SelectAddressForLocaFragment.context!!.resources.getColor(R.color.app_main_title))
            }
        } else {
            requireView().findViewById<TextView>(R.id.seledt_addr_top_sear).run {
                isFocusable = true
                isEnabled = true
                setTextColor(this@SelectAddressForLocaFragment.context!!.resources.getColor(R.color.app_mains_blue))
            }
        }
    }


    /**
     * Each load also registers for a location update, which onLocationRefresh consumes once.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        searchAddress(pageIndex, pagerCount)
        LocationManager.getInstance().addRefreListener(this)
    }

    private fun searchAddress(pageIndex: Int, pagerCount: Int) {
        // A later page goes on with the words searched (searchWords), not what the field holds now.
        var ed = if (pageIndex > 1) searchWords else requireView().findViewById<ClearEditText>(R.id.seledt_addr_top_ed).text.toString()
        // With a blank keyword no query is sent, but the refresh or load-more state is still
        // finished so the indicator stops.
        if (!AppUntil.isStrNull(ed)) {
            searchWords = ed
            hindInput()
            doSearchQuery(ed, pageIndex, pagerCount)
        } else {
            getRefrload()?.finishRefreLoaded()
        }
    }

    /**
     * The refresh state is finished first, whatever the outcome. Only code 1000 with a non-null
     * result fills the list. Any other code, or a null result, shows the same not-found toast and
     * leaves the list as it was. The page index is read from getRefrload() when the callback
     * arrives, not when the query was sent.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        getRefrload()?.finishRefreLoaded()
        if (rCode == 1000) {
            if (result != null) {
                var data = result.pois
                setAdapterList(getRefrload()!!.pageIndex, data)
            } else {
                toast("暂未找到相关地址信息")
            }
        } else {
            toast("暂未找到相关地址信息")
        }

    }

    /**
     * pageIndex and pagerCount map directly to the query page number and page size, and results
     * come back asynchronously to onPoiSearched.
     */
    private fun doSearchQuery(key: String, pageIndex: Int, pagerCount: Int) {
        var query = PoiSearch.Query(key, "", "")
        query.pageSize = pagerCount
        query.pageNum = pageIndex
        var poiSearch = PoiSearch(context, query)
        poiSearch.setOnPoiSearchListener(this)
        // Limit the search to 50 km around the selected location
        LocationManager.getInstance().selectLocation?.run {
            var latLonPoint = LatLonPoint(latitude, longitude)
            var seachBound = PoiSearch.SearchBound(latLonPoint, 50000)
            poiSearch.bound = seachBound
        }
        poiSearch.searchPOIAsyn()
    }

    override fun getStatRootId(): Int {
        return R.id.seledt_addr_frame
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_ADDRESS
    }

    override fun getCallBackData(): Any {
        return CallBackData(R.mipmap.not_address, "没有查询到地址哦～", "")
    }

    /**
     * Enables the search button whenever the field's text passes AppUntil.isStrNull, and disables
     * it when it does not. This runs after every edit, including when the field is cleared.
     */
    override fun afterTextChanged(s: Editable?) {
        var edTextStr = requireView().findViewById<ClearEditText>(R.id.seledt_addr_top_ed).text.toString()
        if (AppUntil.isStrNull(edTextStr)) {
            setBntStyle(0)
        } else {
            setBntStyle(1)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // A search runs when there is no KeyEvent or the KeyEvent is ACTION_DOWN, so one Enter
        // press searches once.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (event == null
                || event.action == KeyEvent.ACTION_DOWN
            ) {
                resetRefrLoad()
                return true
            }
        }
        return false

    }

    /**
     * Entry point for a tapped list row, used by SelectAddressForLocaHolder. It passes the POI's
     * longitude and latitude on for reverse geocoding.
     */
    fun itemClick(item: PoiItem) {
        var lalon = item.latLonPoint
        onGeoPosi(item, lalon.longitude, lalon.latitude)
    }

    // Reverse-geocodes the picked point twice; the second result fills in the selected address
    private fun onGeoPosi(item: PoiItem, longitude: Double, latitude: Double) {
        var pisiLng = LatLng(latitude, longitude)
        AppUntil.getPosiInfo(context!!, pisiLng, object : AppUntil.PositionListener {
            override fun posi(address: RegeocodeAddress?) {
                address?.run {
                    AppUntil.getPosiInfo(
                        context!!,
                        pisiLng,
                        object : AppUntil.PositionListener {
                            override fun posi(address: RegeocodeAddress?) {
                                address?.run {
                                    // The city falls back to the district, then the province, when
                                    // AppUntil.isStrNull accepts it. For example, an empty city
                                    // with a non-empty district uses the district.
                                    var city = this.city
                                    if (AppUntil.isStrNull(city)) {
                                        city = this.district
                                    }
                                    if (AppUntil.isStrNull(city)) {
                                        city = this.province
                                    }
                                    // Nothing is passed on if either reverse-geocode result is
                                    // null.
                                    toSelectAddress(
                                        item, city, this.adCode, this.district, this.cityCode,
                                        pisiLng.longitude, pisiLng.latitude
                                    )
                                }
                            }
                        })
                }
            }
        })
    }

    fun toSelectAddress(
        item: PoiItem,
        cityName: String,
        adCode: String,
        snippet: String,
        cityCode: String,
        longitude: Double,
        latitude: Double
    ) {
        // LocationData takes its values from the reverse-geocode result, while NewAddData takes
        // the province, city and area names and codes from the PoiItem itself.
        var loa = LocationData(cityName, adCode, snippet, cityCode, longitude, latitude)
        // The display address joins the province, city, area name and POI title with no separator.
        var addressinfo = item.provinceName + item.cityName + item.adName + item.title
        var data = NewAddData(
            longitude, latitude, addressinfo, item.provinceName,
            item.cityName, item.adName, item.provinceCode, item.cityCode, item.adCode
        )
        // fromType defaults to 1 when there are no arguments or the key is absent.
        // AppUntil.isToMainOrAddress receives it with both data objects.
        var fromType = arguments?.getInt("fromType", 1) ?: 1
        AppUntil.isToMainOrAddress(fromType, activity!!, loa, data)
    }

    /**
     * Detaches the text watcher and the location listener before super.onDestroyView(), while the
     * view can still be reached, so no callback targets a fragment whose view is gone.
     */
    override fun onDestroyView() {
        requireView().findViewById<ClearEditText>(R.id.seledt_addr_top_ed).removeTextChangedListener(this)
        LocationManager.getInstance().removeRefreListener(this)
        super.onDestroyView()
    }
}
