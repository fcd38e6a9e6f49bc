/*
 * Shows a two-part address picker: row 0 holds the user's saved addresses (SelectAddrInfo type 1)
 * and the next row holds nearby POIs (type 2) found around the current location. Saved addresses
 * come from SelectAddressViewModel's LiveData into setAddressList. The nearby row is filled in two
 * steps: a LocationManager callback runs doSearchQuery, and the AMap PoiSearch result then reaches
 * setSearPoi. Both paths end in showEmpt, which picks between the success and empty states.
 * Choosing a location, whether from the reload button or from a saved address after reverse
 * geocoding, ends in AppUntil.isToMainOrAddress with mode 2.
 */
package com.solmetec.appclient.select

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.SelectAddressAdapter
import com.solmetec.appclient.address.NewEditAddActivity
import com.solmetec.appclient.address.SelectAddressForLocaActivity
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.data.SelectAddrInfo
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationClient
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.view.imageview.SpinView

class SelectAddressFragment : ListFragment<SelectAddrInfo>(),
    LocationManager.RefreshLocalLisener, PoiSearch.OnPoiSearchListener,LocationClient.OnLocationBackListener {

    /**
     * Supplies the empty-state content: an icon and a message saying the location could not be
     * found.
     */
    override fun getCallBackData(): Any? {
        return CallBackData(R.mipmap.not_address, "无法获取到您的位置哦~～", "")
    }

    /**
     * One-shot handler registered in onRefrshLoad. It fills the header and the city label, starts
     * the POI search, then unregisters itself so later refreshes do not re-run the search.
     */
    override fun onLocationRefresh(address: LocationData?) {
        setAddressInfo(address)
        setTitleProcessV(View.GONE)
        setLocationInfo(address)
        LocationManager.getInstance().removeRefreListener(this)
    }


    override fun getStatRootId(): Int {
        return R.id.baselist_rv_linear
    }


    /**
     * False only while a reload requested from the reload button is pending. onLocation then
     * navigates on success, or restores true when no location comes back.
     */
    var isFirstLocal = true
    private var viewModel: SelectAddressViewModel? = null
    /**
     * Callback for the reload button's listener. It always refreshes the label and POIs and
     * unregisters itself. It navigates only when isFirstLocal is false, so a stray callback with
     * the flag still true only refreshes the UI.
     */
    override fun onLocation(location: LocationData?) {
        setLocationInfo(location)
        setTitleProcessV(View.GONE)
        LocationManager.getInstance().removeLocaListener(this)
        if(!isFirstLocal){
            if(location!=null){
                AppUntil.isToMainOrAddress(2, requireActivity(),location, null)
            }else{
                this.isFirstLocal=true
            }

        }
    }


    /**
     * A non-null location shows its city and starts the nearby search; a null one shows a fixed
     * message and lets showEmpt decide the page state.
     */
    private fun setLocationInfo(address: LocationData?) {
        if (address != null) {
            requireView().findViewById<TextView>(R.id.fragment_selectaddr_add).text = address.city
            doSearchQuery(address)
        } else {
            requireView().findViewById<TextView>(R.id.fragment_selectaddr_add).text = "无法获取您的位置"
            showEmpt()
        }
    }

    /**
     * City names longer than three characters are cut to their first three plus "...", so a
     * five-character name shows as three characters followed by "...".
     */
    fun setAddressInfo(address: LocationData?) {

        if (requireView().findViewById<TextView>(R.id.seledt_addr_top_name) != null) {
            if (address != null) {
                var locationInfo = address.city
                if (locationInfo.length > 3) {
                    locationInfo = "${locationInfo.substring(0, 3)}..."
                }
                requireView().findViewById<TextView>(R.id.seledt_addr_top_name).text = locationInfo
            } else {
                requireView().findViewById<TextView>(R.id.seledt_addr_top_name).text = "定位失败"
            }
        }
    }

    /**
     * Saved addresses carry only coordinates, so they are reverse geocoded before navigation.
     */
    fun toSelect(addrInfo: AddressInfo) {

        //跳转选中地址
        val pisiLng = LatLng(addrInfo.latitude, addrInfo.longitude)
        getPosiInfo(pisiLng)
    }

    /**
     * The city falls back first to district and then to province when AppUntil.isStrNull rejects
     * it. A null geocode result does nothing.
     */
    private fun getPosiInfo(pisiLng: LatLng) {
        AppUntil.getPosiInfo(requireContext(),pisiLng,object : AppUntil.PositionListener {
            override fun posi(address: RegeocodeAddress?) {
                if(address !=null){
                    var city = address.city
                    if(AppUntil.isStrNull(city)){
                        city= address.district
                    }

                    if(AppUntil.isStrNull(city)){
                        city= address.province

                    }
                    toSelectAddress(city,address.adCode,address.district,address.cityCode,pisiLng.longitude,pisiLng.latitude)

                }
            }

        })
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
        AppUntil.isToMainOrAddress(2, requireActivity(),loa, null)
    }

    override fun getItemLayout(): Int {
        return 0
    }

    /**
     * Keeps the saved-address row at index 0. If that row exists it is replaced; otherwise the new
     * row is inserted ahead of any POI row, which moves the POI row to index 1.
     */
    fun setAddressList(datas: List<AddressInfo>) {
        val select = SelectAddrInfo(datas, 1)
        // An empty address list only removes an existing address row, and showEmpt still runs to
        // refresh the empty state.
        if (datas.isEmpty()) {
            if (mAdapter!!.itemCount >= 1 && getPosiType(0) == 1) {
                mAdapter!!.getList().removeAt(0)
                mAdapter!!.notifyDataSetChanged()
            }
        } else {
            if (mAdapter!!.itemCount >= 1) {
                if (getPosiType(0) == 1) {
                    mAdapter!!.setItem(0, select)
                } else {
                    mAdapter!!.addItem(0, select)
                }
                mAdapter!!.notifyDataSetChanged()
            }else{
                mAdapter!!.addItem(select)
                mAdapter!!.notifyDataSetChanged()
            }
        }
        showEmpt()
    }

    /**
     * Callers check itemCount first, because getItem is read without a bounds guard.
     */
    private fun getPosiType(posi: Int): Int {
        val addrInfo = mAdapter!!.getItem(posi)
        return addrInfo.type
    }


    override fun initAdapter(): BaseRvAdapter<SelectAddrInfo> {
        val adapter = SelectAddressAdapter(requireContext(), this)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).adapter = adapter
        return adapter

    }

    override fun initView() {
        // The ViewModel is obtained before super.initView(). updataUi and getMeAddressList later
        // dereference it with !!.
        viewModel = AppUntil.obtainViewModel(this, SelectAddressViewModel::class.java)
        super.initView()
    }

    override fun getContentId(): Int {
        return R.layout.fragment_selectaddr
    }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initListener()
        // Pull-to-refresh and load-more are turned off; the list changes only through
        // setAddressList and setSearPoi.
        getRefrload()!!.setIsFresh(false)
        getRefrload()!!.setIsLoadMore(false)
        requireView().findViewById<TextView>(R.id.seledt_addr_top_ed).onNoDoubleClick {
            SelectAddressForLocaActivity.toAmapSear(requireContext(), 2)
        }
        updataUi()
    }

    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        // Each emission from the ViewModel's list replaces or removes the saved-address row.
        viewModel!!.getListData().observe(this, Observer {
            setAddressList(it)
        })
    }


    private fun setTitleProcessV(type: Int) {
        var proV = requireView().findViewById<SpinView>(R.id.fragment_selectaddr_laod)
        if (proV != null) {
            proV.visibility = type
        }

    }


    /**
     * These three buttons open manual positioning, start a fresh location request that onLocation
     * will navigate on, and open the new-address screen, which falls back to login when no user is
     * logged in.
     */
    private fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.seledt_addr_top_click_linear).onNoDoubleClick {
            ManualPosiActivity.toManualPosi(this@SelectAddressFragment, 2)
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_selectaddr_reloads).onNoDoubleClick {
            setTitleProcessV(View.VISIBLE)
            isFirstLocal=false
            LocationManager.getInstance().addLoctListener(this@SelectAddressFragment)
        }
        requireView().findViewById<TextView>(R.id.selectaddr_bnt).onNoDoubleClick {
            if(AppUntil.isLogin()){
                NewEditAddActivity.newOrEditAddress(requireContext(),1,null)
            }else{
                LoginActivity.toLogin(requireContext(),1)
            }
        }
    }

    /**
     * Shows content at once instead of a loading state, then waits for onLocationRefresh to fill
     * the page.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        showView(CallBackType.SUCCESS)
        LocationManager.getInstance().addRefreListener(this)
    }

    /**
     * The saved addresses are reloaded each time the fragment becomes visible, so an address added
     * on another screen shows up on return; getMeAddressList skips this when no user is logged in.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        getMeAddressList()
    }

    fun getMeAddressList() {
        if ((AppUntil.isLogin())) {
            viewModel!!.getAddressList()
        }
    }

    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        getMeAddressList()
        super.onReload(v, type, stat, isBnt)
    }

    /**
     * Searches with an empty keyword, empty type and empty city, so results are limited only by
     * the circular bound of radius 100000 around the location. Only the first page of 10 results
     * is requested.
     */
    private fun doSearchQuery(poLocal: LocationData?) {

      if(poLocal!=null){
          val pisiLng = LatLng(poLocal.latitude, poLocal.longitude)
          val query = PoiSearch.Query("", "", "")// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
          query.pageSize=10
          query.pageNum=0 //设置查询页码

          val poiSearch = PoiSearch(context,query)
          poiSearch.setOnPoiSearchListener(this)
          val lp = LatLonPoint(pisiLng.latitude,pisiLng.longitude)
          poiSearch.bound = PoiSearch.SearchBound(lp,100000)//设置周边搜索的中心点以及区域
          poiSearch.searchPOIAsyn()//异步搜索
      }
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

    }

    /**
     * 1000 is AMap's success code. Other codes, or a null result, leave the list and page state
     * untouched.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        //解析result获取POI信息
        if(rCode ==1000 && result != null){
            val data = result.pois
            setSearPoi(data)
        }
    }

    /**
     * Positions the POI row after the saved-address row. With two or more rows, index 1 is
     * replaced. With one row, that row is replaced if it is already a POI row, otherwise the POI
     * row is appended after it. An empty list is appended when the adapter is empty. An empty POI
     * result changes no rows.
     */
    private fun setSearPoi(data: ArrayList<PoiItem>) {
        val select = SelectAddrInfo(data, 2)

        if (data.size > 0) {
            if (mAdapter!!.itemCount >= 2) {
                mAdapter!!.setItem(1, select)
                mAdapter!!.notifyDataSetChanged()
            }else{
                if(mAdapter!!.itemCount<=0){
                    mAdapter!!.addItem(select)
                    mAdapter!!.notifyDataSetChanged()
                }else{
                    if(getPosiType(0)==2){
                        mAdapter!!.setItem(0,select)
                    }else{
                        mAdapter!!.addItem(select)
                    }
                    mAdapter!!.notifyDataSetChanged()
                }

            }


        }
        showEmpt()
    }

    /**
     * A count above zero shows the list and sets the compact layout. Zero shows the empty state,
     * sets the wide layout and calls setHashData(false).
     */
    private fun showEmpt() {
        if(mAdapter!!.itemCount>0){
            showView(CallBackType.SUCCESS)
            visv(0)
        }else{
            showView(CallBackType.EMPTY)
            visv(1)
            setHashData(false)
        }
    }

    /**
     * The cast needs the button container's parent to be a RelativeLayout. Stat 1 shows the
     * divider with the dimen_32px top margin; any other value hides it and uses dimen_15px.
     */
    private fun visv(stat: Int) {

        val lp = requireView().findViewById<LinearLayout>(R.id.selectaddr_bnt_linear).layoutParams as RelativeLayout.LayoutParams

        if(stat==1){
            requireView().findViewById<View>(R.id.seledt_addr_line).visibility = View.VISIBLE
            lp.topMargin=resources.getDimension(R.dimen.dimen_32px).toInt()
        }else{
            requireView().findViewById<View>(R.id.seledt_addr_line).visibility = View.GONE
            lp.topMargin=resources.getDimension(R.dimen.dimen_15px).toInt()
        }
    }

    override fun getPageType()=PageStats.PAGE_ADDRESS
}
