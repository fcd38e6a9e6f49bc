/*
 * Lets the user pick an address by panning an AMap map or typing a keyword, and shows nearby
 * points of interest in a paged list. The map centre is kept in pisiLng. When a pan ends, the
 * fragment reverse-geocodes that centre to learn the city used by keyword searches, and it runs a
 * 300-metre bound search around it. Typed text runs a city-restricted keyword search instead. Both
 * kinds of search go through doSearchQuery and come back in onPoiSearched, which fills the list
 * page by page; for a keyword search it also moves the camera to the first hit, and
 * isNeedChangePoi stops that move from starting a pan search. Tapping a row builds a NewAddData
 * and hands it to AppUntil together with fromType. The fragment is also the map's location source:
 * it starts a one-shot, high-accuracy fix when the map activates it and tears the client down on
 * pause.
 */
package com.solmetec.appclient.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.data.NewAddData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.view.edittext.ClearEditText

/**
 * Acts as its own listener for camera moves, POI searches, text edits, editor actions and
 * location, so all callbacks share the fields below.
 */
class SeleAddWithMapFragment : ListFragment<PoiItem>(), AMap.OnCameraChangeListener,
    PoiSearch.OnPoiSearchListener, TextWatcher,
    TextView.OnEditorActionListener, LocationSource, AMapLocationListener {

    /**
     * Current centre point: seeded from the LocationManager selection, then overridden by intent
     * extras, finished pans or a manual pick, and used as the centre of bound searches.
     */
    private var pisiLng: LatLng? = null
    /**
     * Page of the most recent query; onPoiSearched reads it to tell a first page from a later one.
     */
    private var pageIndex = 1
    private var aMap: AMap? = null
    private var markerTitleStr = ""
    /**
     * Set only by the reverse-geocode callback, as province followed by city.
     */
    private lateinit var psoiinfo: String
    /**
     * City passed as the region for keyword searches; it stays empty until the first reverse
     * geocode answers.
     */
    private var cityinfo = ""
    /**
     * 0 means a bound search around pisiLng and 1 means a keyword search within cityinfo;
     * doSearchQuery picks the search by this value and onPoiSearched reads it back.
     */
    private var searchType = 0
    private var size: Float = 0f
    /**
     * Cleared just before a programmatic camera move so that the next onCameraChangeFinish keeps
     * pisiLng and skips the pan search; that callback sets it back to true.
     */
    private var isNeedChangePoi = true

    /**
     * Created lazily in activate and destroyed in deactivate, so it is null whenever the map has
     * no active location request.
     */
    private var mlocationClient: AMapLocationClient? = null

    private var mLocListener: LocationSource.OnLocationChangedListener? = null
    private var mLocationOption: AMapLocationClientOption? = null

    /**
     * Every edit restarts an in-city keyword search at page 1 with 20 items per page.
     */
    override fun afterTextChanged(p0: Editable?) {
        toSear(1, 20, 1)
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    /**
     * Paging from the base list always continues as a bound search (type 0), using the current
     * text as the keyword.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        toSear(pageIndex, pagerCount, 0)
    }

    /**
     * Blank text is normalised to an empty keyword; only a keyword search (type 1) treats that as
     * nothing to search and shows the empty state.
     */
    private fun toSear(pageIndex: Int, pagerCount: Int, searchType: Int) {
        this.searchType = searchType
        val edit = view!!.findViewById<ClearEditText>(R.id.seledt_addr_top_eds).text.toString()
        val edq = if (AppUntil.isStrNull(edit)) "" else edit
        if (searchType == 1) {
            if (edq == "") {
                showView(CallBackType.EMPTY)
            } else {
                doSearchQuery(edq, pageIndex, pagerCount, searchType)
            }
        } else {
            doSearchQuery(edq, pageIndex, pagerCount, searchType)
        }
    }

    /**
     * Defaults to 1 and is forwarded both to AppUntil on selection and to ManualPosiActivity.
     */
    var fromType = 1

    fun setExtra(fromType: Int) {
        this.fromType = fromType
    }

    override fun getItemBind(): IItemBind<PoiItem> {
        return SeleAddWithMapHolder(this)
    }

    /**
     * True only when the item's coordinates exactly equal the LocationManager selection, compared
     * as doubles; false if either side or the item's point is null.
     */
    private fun getIsSelf(item: PoiItem?): Boolean {
        val poLocal = LocationManager.instance.selectLocation
        if (poLocal != null && item != null && item.latLonPoint != null) {
            val point = item.latLonPoint
            return poLocal.getLatitude() == point.latitude && poLocal.getLongitude() == point.longitude
        }
        return false
    }

    fun onItemClick(item: PoiItem) {
        val po = item.latLonPoint
        val longitude = po.longitude
        val latitude = po.latitude
        // Joins province, city, district and title with no separator.
        val addressinfo = item.provinceName + item.cityName + item.adName + item.title
        val data = NewAddData(
            longitude, latitude, addressinfo, item.provinceName, item.cityName, item.adName,
            item.provinceCode, item.cityCode, item.adCode
        )
        AppUntil.isToMainOrAddress(fromType, activity!!, null, data)
    }

    override fun getItemLayout(): Int {
        return R.layout.seletaddmap_item
    }

    override fun getLayoutId(): Int = R.layout.fragment_select_addwithmap

    override fun initData(savedInstanceState: Bundle?) {
        val poLocal = LocationManager.instance.selectLocation
        // The selected location only seeds the centre when nothing has set it yet.
        if (pisiLng == null) {
            if (poLocal != null) {
                pisiLng = LatLng(poLocal.getLatitude(), poLocal.getLongitude())//点的坐标轴
                markerTitleStr = poLocal.getDistrict()//点的名称
            }
        }
        // Sets the data size on refrload before the base initialisation runs.
        refrload!!.setDataSize(40)
        super.initData(savedInstanceState)

        val lat = activity!!.intent.getDoubleExtra("lat", 0.0)
        val lon = activity!!.intent.getDoubleExtra("lon", 0.0)
        val add = activity!!.intent.getStringExtra("address")
        // A latitude of exactly 0.0 counts as no extra. When a latitude is given, the address
        // extra must be present, or add!! throws.
        if (lat != 0.0) {
            pisiLng = LatLng(lat, lon)//点的坐标轴
            markerTitleStr = add!!
        }
        size = resources.getDimension(R.dimen.dimen_13px)
        // Load-more is on and pull-to-refresh is off, so paging happens only through onRefrshLoad.
        refrload!!.setIsLoadMore(true)
        refrload!!.setIsFresh(false)
        //初始化视图
        initGaoDeMap(savedInstanceState, poLocal)
        showView(CallBackType.SUCCESS)
    }

    private fun initGaoDeMap(
        savedInstanceState: Bundle?,
        poLocal: LocationData?
    ) {
        // The MapView must receive onCreate with the saved state before its map is used; the
        // lifecycle overrides below forward the remaining callbacks to it.
        view!!.findViewById<MapView>(R.id.select_addwithmap_map).onCreate(savedInstanceState)
        view!!.findViewById<TextView>(R.id.seledt_addr_top_ed).visibility = View.GONE
        // Swaps the static label for the editable search box and wires it to this fragment's text
        // and editor callbacks.
        view!!.findViewById<ClearEditText>(R.id.seledt_addr_top_eds).visibility = View.VISIBLE
        view!!.findViewById<ClearEditText>(R.id.seledt_addr_top_eds).addTextChangedListener(this)
        view!!.findViewById<ClearEditText>(R.id.seledt_addr_top_eds).setOnEditorActionListener(this)

        if (aMap == null) {
            aMap = view!!.findViewById<MapView>(R.id.select_addwithmap_map).map
        }

        aMap!!.uiSettings.isMyLocationButtonEnabled = true
        aMap!!.uiSettings.isZoomControlsEnabled = false
        // The camera zooms to 19, and 19 is also set as the maximum zoom, so the user cannot zoom
        // in further.
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(19f))
        aMap!!.setMaxZoomLevel(19f)
        aMap!!.moveCamera(CameraUpdateFactory.changeLatLng(pisiLng))
        aMap!!.isMyLocationEnabled = true
        aMap!!.setOnCameraChangeListener(this)
        initLocation()

        if (poLocal != null) {
            var locationInfo = poLocal.getCity()
            // City names longer than three characters are cut: a five-character name keeps its
            // first three plus "...", while a three-character name is shown whole.
            if (locationInfo.length > 3) {
                locationInfo = locationInfo.substring(0, 3) + "..."
            }
            view!!.findViewById<TextView>(R.id.seledt_addr_top_name).text = locationInfo
        } else {
            view!!.findViewById<TextView>(R.id.seledt_addr_top_name).text = "定位失败"
        }
        // Tapping the city label opens ManualPosiActivity, which can return a location through
        // onActivityResult.
        view!!.findViewById<TextView>(R.id.seledt_addr_top_name).onNoDoubleClick {
            ManualPosiActivity.toManualPosi(this, fromType)
        }
    }

    /**
     * Hides the SDK's own location dot; the centre pin comes from the layout's marker images
     * instead.
     */
    private fun initLocation() {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.showMyLocation(false)
        aMap!!.setMyLocationStyle(myLocationStyle)
    }


    /**
     * Clears every overlay on the map, then adds a single draggable marker at pisiLng whose bitmap
     * shows markerTitleStr.
     */
    private fun addMarker() {
        aMap!!.clear()
        val markerOption = MarkerOptions()
        markerOption.position(pisiLng)
        markerOption.icon(getDescriptor(markerTitleStr))
        markerOption.draggable(true) //设置Marker可拖动
        aMap!!.addMarker(markerOption)
    }

    /**
     * Restores the resting pin and its title once movement stops. Only when isNeedChangePoi is set
     * does it adopt the new target, start reverse geocoding and run an empty-keyword bound search
     * from page 1.
     */
    override fun onCameraChangeFinish(arg0: CameraPosition?) {
        view!!.findViewById<ImageView>(R.id.img_marker_icon).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.img_marker_select).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.select_marker_title).visibility = View.VISIBLE
        if (arg0 != null) {
            if (isNeedChangePoi) {
                pisiLng = arg0.target
                getPosiInfo()
                doSearchQuery("", 1, 20, 0)
            }
            // Reset on every non-null finish, so a programmatic move suppresses exactly one pan
            // search.
            isNeedChangePoi = true
        }
    }

    /**
     * While the camera moves, shows the alternate pin image and hides the title.
     */
    override fun onCameraChange(arg0: CameraPosition?) {
        view!!.findViewById<ImageView>(R.id.img_marker_icon).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.img_marker_select).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.select_marker_title).visibility = View.GONE
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {}

    override fun onPoiSearched(result: PoiResult?, code: Int) {
        // Only code 1000 is processed; any other code, or a null result, shows the empty state.
        if (code == 1000) {
            if (result != null) {
                val data = result.getPois()
                if (data.size == 0) {//搜索不到内容
                    // An empty first page means no results at all. An empty later page just ends
                    // paging, and the rows already shown stay.
                    if (pageIndex == 1)
                        showView(CallBackType.EMPTY)
                    else showView(CallBackType.SUCCESS)
                } else {
                    // The first hit of a first page becomes the pin title.
                    if (pageIndex == 1) {
                        markerTitleStr = "" + data[0].title
                        view!!.findViewById<TextView>(R.id.select_marker_title).text =
                            markerTitleStr
                        // searchType is updated by every query, so only an in-city search
                        // moves the camera to its first hit.
                        if (searchType == 1) {
                            // Without this, the move below would trigger onCameraChangeFinish,
                            // which would replace pisiLng and start a bound search that overwrites
                            // the keyword results.
                            isNeedChangePoi = false
                            aMap!!.moveCamera(
                                CameraUpdateFactory.changeLatLng(
                                    LatLng(
                                        data[0].latLonPoint.latitude,
                                        data[0].latLonPoint.longitude
                                    )
                                )
                            )
                        }
                    }
                    setAdapterList(pageIndex, data)
                    // Counts the adapter's items after this page is added; refrload uses that
                    // count with a page size of 20 and the page index to decide whether more pages
                    // may exist.
                    val listsize = mAdapter!!.itemCount
                    refrload!!.setDataIndexSizeNoMore(20, pageIndex, listsize)
                    showView(CallBackType.SUCCESS)
                }
            } else {
                showView(CallBackType.EMPTY)
            }
        } else {
            showView(CallBackType.EMPTY)
        }
        // Ends any refresh or load animation on every path, including failures.
        refrload?.finishRefreLoaded()
    }


    /**
     * Asynchronous: cityinfo changes only when the callback fires, so a keyword search typed right
     * after a pan may still use the previous city. A null address leaves both fields unchanged.
     */
    private fun getPosiInfo() {
        AppUntil.getPosiInfo(
            context!!, pisiLng!!,
            object : AppUntil.PositionListener {
                override fun posi(address: RegeocodeAddress?) {
                    if (address != null) {
                        var city = address.city
                        // When the city field is blank, the district stands in for it.
                        if (AppUntil.isStrNull(city)) {
                            city = address.district
                        }
                        psoiinfo = address.province + city
                        cityinfo = city
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request code 100 with RESULT_OK; data!! and the cast require an "item"
        // extra holding a LocationData.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val info = data!!.getSerializableExtra("item") as LocationData
            setSelectInfo(info)
        }
    }

    private fun doSearchQuery(ed: String, pageIndexs: Int, pagerCount: Int, searchType: Int) {
        pageIndex = pageIndexs
        this.searchType = searchType
        // A first page resets load-more, so a new search can page again after an earlier one ran
        // out.
        if (pageIndex == 1) refrload?.reSetCanLoadMore()
        // Search types other than 0 and 1 send no query.
        when (searchType) {
            0 -> searchBound(ed, pagerCount, pageIndexs)
            1 -> searchInCity(ed, pagerCount, pageIndexs)
        }
    }

    /**
     * Keyword search limited to cityinfo and sorted by distance; no centre point is set.
     */
    private fun searchInCity(ed: String, pagerCount: Int, pageIndexs: Int) {
        val query = PoiSearch.Query(ed, "120000|100000|190403", cityinfo)//第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query.pageSize = pagerCount// 设置每页最多返回多少条poiitem
        query.pageNum = pageIndexs//设置查询页码
        query.isDistanceSort = true
        val poiSearch =
            PoiSearch(context, query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    /**
     * Searches with no region, but when a centre exists, the query's location and a 300-metre
     * search bound are both set around pisiLng. With a null pisiLng, the search runs without a
     * bound.
     */
    private fun searchBound(ed: String, pagerCount: Int, pageIndexs: Int) {
        val query = PoiSearch.Query(ed, "120000|100000|190403", "")//第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query.pageSize = pagerCount// 设置每页最多返回多少条poiitem
        query.pageNum = pageIndexs//设置查询页码
        query.isDistanceSort = true
        val poiSearch =
            PoiSearch(context, query)
        poiSearch.setOnPoiSearchListener(this)
        var center: LatLonPoint? = null
        if (pisiLng != null) center = LatLonPoint(pisiLng!!.latitude, pisiLng!!.longitude)
        if (center != null) {
            query.setLocation(center)
            poiSearch
                .setBound(PoiSearch.SearchBound(center, 300, true))
        }
        poiSearch.searchPOIAsyn()
    }

    /**
     * Destroys the map while the view still exists; the later check in onDestroy only reaches a
     * map if a view is still attached then.
     */
    override fun onDestroyView() {
        view?.findViewById<MapView>(R.id.select_addwithmap_map)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        val mapView = view?.findViewById<MapView>(R.id.select_addwithmap_map)
        if (mapView != null) mapView.onDestroy()
    }

    /**
     * Forwards resume to the MapView; view!! requires the view to exist.
     */
    override fun onResume() {
        super.onResume()
        view!!.findViewById<MapView>(R.id.select_addwithmap_map).onResume()
    }

    /**
     * A null location keeps the previous centre but still moves the camera to it, and labels the
     * city as a failed fix.
     */
    private fun setSelectInfo(poLocal: LocationData?) {
        if (poLocal != null) {
            pisiLng = LatLng(poLocal.getLatitude(), poLocal.getLongitude())//点的坐标轴
            markerTitleStr = poLocal.getDistrict()//点的名称
        }
        aMap!!.moveCamera(CameraUpdateFactory.changeLatLng(pisiLng))
        if (poLocal != null) {
            var locationInfo = poLocal.getCity()
            if (locationInfo.length > 3) {
                locationInfo = locationInfo.substring(0, 3) + "..."
            }
            view!!.findViewById<TextView>(R.id.seledt_addr_top_name).text = locationInfo
        } else {
            view!!.findViewById<TextView>(R.id.seledt_addr_top_name).text = "定位失败"
        }
    }

    override fun onPause() {
        super.onPause()
        view!!.findViewById<MapView>(R.id.select_addwithmap_map).onPause()
        // Stops location updates; activate rebuilds the client the next time the map requests
        // location.
        deactivate()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view!!.findViewById<MapView>(R.id.select_addwithmap_map).onSaveInstanceState(outState)
    }

    /**
     * Inflates the marker layout with the given title and renders it to a bitmap for the map
     * marker.
     */
    private fun getDescriptor(titleStr: String?): BitmapDescriptor {
        val marlerView = LayoutInflater.from(context).inflate(R.layout.seleadd_marker, null)
        marlerView.findViewById<TextView>(R.id.select_marker_title).text = titleStr
        return BitmapDescriptorFactory.fromView(marlerView)
    }

    override fun getStatRootId(): Int = R.id.select_addwithmap_lienar

    /**
     * Returns false so the default editor action still runs; searching is driven by the text
     * watcher.
     */
    override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
        return false
    }

    /**
     * Stops and destroys the client and nulls it, so a later activate creates a fresh one.
     */
    override fun deactivate() {
        mLocListener = null
        if (mlocationClient != null) {
            mlocationClient!!.stopLocation()
            mlocationClient!!.onDestroy()
        }
        mlocationClient = null
    }

    /**
     * The map calls this because my-location is enabled. The client is built only when none
     * exists, and it requests a single, latest-result, high-accuracy fix.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mLocListener = listener
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(activity)
            mLocationOption = AMapLocationClientOption()
            //设置为单次定位
            mLocationOption!!.isOnceLocation = true
            //设置是否返回最新的WIFI定位结果
            mLocationOption!!.isOnceLocationLatest = true
            mLocationOption!!.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)

            mlocationClient!!.setLocationListener(this)
            //设置为高精度定位模式
            mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //设置定位参数
            mlocationClient!!.setLocationOption(mLocationOption)
            // Stopping before starting clears any request still running on the client.
            mlocationClient!!.stopLocation()
            mlocationClient!!.startLocation()
        }
    }

    override fun onLocationChanged(p0: AMapLocation?) {
        // Fixes are ignored unless a listener is held, that is, between activate and deactivate.
        if (mLocListener != null && p0 != null) {
            if (p0.errorCode == 0) {
                val latLng = LatLng(p0.latitude, p0.longitude)
                // A successful fix recentres the camera at zoom 19; any other error code shows a
                // toast with the code and its message.
                aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19f))
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                toast("定位失败," + p0.getErrorCode() + ": " + p0.getErrorInfo())
            }
        }
    }
}
