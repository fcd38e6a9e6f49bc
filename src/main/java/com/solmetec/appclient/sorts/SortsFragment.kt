/*
 * Hosts the category screen: a horizontal tab strip and a paging container with one child page per
 * goods category, loaded for the user's selected location. Loading starts in getFirstInfo, which
 * checks for a stored location and location permission and registers with LocationManager when
 * needed; onLocationRefresh then asks the view model for categories. Results come back through
 * LiveData observers set up in upDataUi, where setTypeInfo parses the category JSON and
 * setSortsType rebuilds the tabs and pager. Child pages call getSortsBrandInfo and
 * getSortsGoodsList with their tab position, and brand, goods and error results are routed back to
 * the page at that position.
 */
package com.solmetec.appclient.sorts

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.constance.PermConstance
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.history.GlobalHistoryActivity
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.select.ManualPosiActivity
import com.solmetec.appclient.sorts.adapter.SortsPagerAdapter
import com.solmetec.appclient.sorts.adapter.SortsTabAdapter
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.applib.view.viewpager.IndexViewPager

import org.json.JSONArray

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as listener for location refreshes, child page requests and EasyPermissions results.
 */
class SortsFragment : CustomFragment(),LocationManager.RefreshLocalLisener,
    SortsChildFragment.SortsChildListener,EasyPermissions.PermissionCallbacks {
    private var viewModel: SortsViewModel? = null
    private  var tabAdapter: SortsTabAdapter? = null
    private var pAdapter: SortsPagerAdapter? = null
    /**
     * Categories parsed from the server response; each entry's index is both its tab position and
     * its pager page, and its goodsTypeId is sent with brand and goods requests. It stays null
     * until setSortsType runs, and the !! reads in the child callbacks depend on that having
     * happened.
     */
    private var typeList : MutableList<Map<String, Any>>? = null
    /**
     * Counts pending permission prompts in getFirstInfo: it becomes 1 when a request is made and
     * is spent on the next call, so a later call still without permission shows the no-permission
     * view instead of asking again; onReload resets it.
     */
    var count=0

    /**
     * 获取品牌信息
     */
    override fun getSortsBrandInfo(itemPosition: Int) {
        val localInfo: LocationData? =
            LocationManager.getInstance().selectLocation
        // With no selected location or an empty adCode, the requesting page switches to its empty
        // view and nothing is requested.
        if (localInfo == null || TextUtils.isEmpty(localInfo.adCode)) {
            val itemFra =pAdapter?.getFrag(itemPosition)
            itemFra?.showView(CallBackType.EMPTY)
            return
        }
        var areaCode = localInfo.adCode
        // Drops the last two characters and appends "00", so "330106" becomes "330100";
        // getSortsGoodsList derives its area code the same way.
        areaCode = areaCode.substring(0, areaCode.length - 2) + "00"
        // itemPosition indexes typeList, so the page must belong to the list currently shown.
        val goodsTypeId = typeList!![itemPosition]["goodsTypeId"].toString()
        viewModel?.getSortsBrandInfo(areaCode, goodsTypeId, itemPosition)
    }

    /**
     * 获取商品列表
     */
    override fun getSortsGoodsList(
        sortType: String,
        mainBrandId: String,
        itemPosition: Int,
        pageIndex: Int,
        pagerCount: Int
    ) {
        val goodsTypeId = typeList!![itemPosition]["goodsTypeId"].toString()
        val localInfo: LocationData? =
            LocationManager.getInstance().selectLocation
        // Unlike getSortsBrandInfo, a missing location here returns without changing the page's
        // view.
        if (localInfo == null || TextUtils.isEmpty(localInfo.adCode)) {
            return
        }
        var areaCode = localInfo.adCode
        areaCode = areaCode.substring(0, areaCode.length - 2) + "00"
        // The page's position is sent along so the reply can be matched back to that page in the
        // observers in upDataUi.
        viewModel?.getSortsGoodsList(
            areaCode,
            sortType,
            localInfo.longitude.toString() + "",
            localInfo.latitude.toString() + "",
            mainBrandId,
            goodsTypeId,
            itemPosition,
            pageIndex,
            pagerCount
        )
    }


    override fun getContentId(): Int = R.layout.fragment_sorts_content

    override fun getLayoutId(): Int = R.layout.fragment_sorts

    /**
     * For the no-location view, stat chooses between picking an address by hand and relocating;
     * for the no-permission view, the prompt counter is cleared so getFirstInfo may ask for
     * permission once more.
     */
    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        if (type === CallBackType.NOTLOCATION) {
            if (stat == PageStats.TYPE_LOCAL_ONE) {
                toSeleLocation()
            } else if (stat == PageStats.TYPE_LOCAL_TWO) {
                toRetryLocation()
            }
        } else if (type === CallBackType.NOT_PERMISS) {
            count=0
            getFirstInfo()
        } else {
            super.onReload(v, type, stat, isBnt)
        }
    }

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, SortsViewModel::class.java)
        super.initView()
    }

    override fun getStatRootId(): Int = R.id.sorts_root

    override fun onLocationRefresh(location: LocationData?) {
        // The listener unregisters itself first, so each registration yields one refresh.
        LocationManager.getInstance().removeRefreListener(this)
        if (location != null) {
            getAllSortType(location.adCode)
        }else{
            showView(CallBackType.NOTLOCATION)
        }
    }

    private fun getAllSortType(adCode: String?) {
        viewModel?.getAllSortsType(adCode!!)
    }

    /**
     * 选择地址
     */
    private fun toSeleLocation() {
        ManualPosiActivity.toManualPosi(this,2)
    }

    /**
     * 重新定位
     */
    private fun toRetryLocation() {
        // Once registered, onLocationRefresh receives the next refresh and loads the categories.
        LocationManager.getInstance().addRefreListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        isResumeoad=true
        super.initData(savedInstanceState)
        val topView=view!!.findViewById<View>(R.id.view_top_sorts)
        AppUntil.ViewHight(topView)
        initPager()
        setOnClicks()
    }

    /**
     * 重新加载
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        getFirstInfo()
    }

    private fun hasLocalPermission(): Boolean {
        return EasyPermissions.hasPermissions(context!!,*PermConstance.getLocalPersion())
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial sends the user to the settings dialog; it uses request code 126,
        // so returning from settings lands in the 126 branch of onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog
                .Builder(this)
                    .setTitle("提示")
                    .setRequestCode(126)
                    .setRationale("没有获得权限，此应用程序可能无法正常工作，打开app 设置界面，修改app权限")
                    .setNegativeButton("取消")
                    .setPositiveButton("设置")
                    .build()
                    .show()
            }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, when all are granted, invokes the method annotated with
        // @AfterPermissionGranted(126).
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from the settings screen, a held permission triggers a location refresh;
        // otherwise the no-permission view is shown.
        if (requestCode == 126) {
            if (hasLocalPermission()){
                LocationManager.getInstance().addRefreListener(this)
            }else{
                showView(CallBackType.NOT_PERMISS)
            }
        }
    }


    /**
     * Reached from onRefrshLoad, from onReload and from EasyPermissions once code 126 is granted.
     */
    @AfterPermissionGranted(126)
    fun getFirstInfo() {
        val localInfo: LocationData? =
            LocationManager.getInstance().selectLocation
        if (localInfo != null){
            // A loaded list just shows content; an empty one registers for a location refresh
            // unless a permission prompt is pending, in which case that pending count is consumed
            // instead.
            if (typeList == null || typeList!!.size <1){
                if (count>0) {
                    count--
                }else{
                    LocationManager.getInstance().addRefreListener(this)
                }
            }else{
                showView(CallBackType.SUCCESS)
            }

        }else{
            if (hasLocalPermission()){
                if (typeList == null || typeList!!.size <1){
                    if (count>0) {
                        count--
                    }else{
                        LocationManager.getInstance().addRefreListener(this)
                    }
                }else{
                    showView(CallBackType.SUCCESS)
                }
            }else{
                // Example with no location or permission and count 0: count becomes 1 and
                // permission is requested; if granted, the annotated call arrives with count 1,
                // which drops to 0 without registering; if retried without permission, count 1
                // leads to the no-permission view.
                if (count<1){
                    count++
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.permiss_toast),
                        126,
                        *PermConstance.getLocalPersion()
                    )

                }else{
                    showView(CallBackType.NOT_PERMISS)
                }
            }
        }
    }


    private fun setOnClicks() {
        view!!.findViewById<LinearLayout>(R.id.sorts_title_layout_search).onNoDoubleClick {
            GlobalHistoryActivity.toGlobal(context!!)
        }
       }

    private fun setTypeInfo(it: ResponseData?) {
        if (it != null) {
            if (it.isSuccess) {
                // The response data is read as a JSONArray and parsed by CommonJSONParser into a
                // list of maps, which is cast unchecked for setSortsType.
                val ja = JSONArray("" +it.data.toString())
                val json = CommonJSONParser()
                val list = json.parseJSONArray(ja)
                setSortsType(list as MutableList<Map<String, Any>>)
            } else {
                // Codes -5 and -6 show the no-network view; any other failure, or a null response,
                // shows the empty view.
                if (it.code==-5|| it.code==-6){
                    showView(CallBackType.NOT_NET)
                }else{
                    showView(CallBackType.EMPTY)
                }


            }
        }else{
            showView(CallBackType.EMPTY)
        }
    }

    fun setSortsType(typeList:  MutableList<Map<String, Any>>) {
        // The old page views are dropped and a new SortsPagerAdapter is created, so child
        // fragments from the previous list are not reused.
        this.typeList = typeList
        tabAdapter?.setList(typeList as List<Map<String, Any?>>)
        tabAdapter?.notifyDataSetChanged()
        view!!.findViewById<IndexViewPager>(R.id.sorts_content_pager).removeAllViewsInLayout()
        pAdapter=SortsPagerAdapter(this,childFragmentManager)
        view!!.findViewById<IndexViewPager>(R.id.sorts_content_pager).setAdapter(pAdapter)
        pAdapter?.setAllCounts(typeList.size)
        pAdapter?.notifyDataSetChanged()
        // An offscreen limit of one less than the page count keeps every page alive while any one
        // of them is shown.
        view!!.findViewById<IndexViewPager>(R.id.sorts_content_pager).setOffscreenPageLimit(
            pAdapter!!.count-1
        )
        if (typeList.size>0){
             showView(CallBackType.SUCCESS)
        }else{
             showView(CallBackType.EMPTY)
         }

    }

    override fun onSupportVisible() {
        // The application-wide flag is cleared before reloading, so categories are refetched once
        // per address change when this screen becomes visible again.
        if (AppAppliction.appliction.isAddressUp) {
            AppAppliction.appliction.isAddressUp = false
            //获取分类
            val localInfo: LocationData? =
                LocationManager.getInstance().selectLocation
            if (localInfo != null) {
                getAllSortType(localInfo.adCode)
            }
        }
        super.onSupportVisible()
    }


    fun onChangedItem(position: Int, t: Map<String, Any?>?) {
        // Called with a tab's position; pages follow typeList order, so tab and page indexes
        // match.
        view!!.findViewById<IndexViewPager>(R.id.sorts_content_pager).setCurrentItem(position)
    }

    private fun initPager() {
        tabAdapter = SortsTabAdapter(context!!, this)
        view!!.findViewById<RecyclerView>(R.id.sorts_content_tabs).adapter = tabAdapter
        view!!.findViewById<RecyclerView>(R.id.sorts_content_tabs).layoutManager=LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)

        // This first adapter is installed before any categories exist; setSortsType later replaces
        // it.
        pAdapter=SortsPagerAdapter(this,childFragmentManager)
        view!!.findViewById<IndexViewPager>(R.id.sorts_content_pager).setAdapter(pAdapter)
        view!!.findViewById<IndexViewPager>(R.id.sorts_content_pager).setOffscreenPageLimit(
            pAdapter!!.count
        )
        upDataUi()
    }

    override fun initImmersionBar() {
        mImmersionBar
            ?.keyboardEnable(true)
            ?.navigationBarWithKitkatEnable(false)
            ?.statusBarDarkFont(true, 0.3f)
            ?.flymeOSStatusBarFontColor("#666666")
            ?.init()
    }

    private fun upDataUi() {
        viewModel?.getSortsTypeData()?.observe(this,Observer {
            setTypeInfo(it)
        })


        /**
         * 获取全部品牌
         */
        viewModel?.getBrandList()?.observe(this, Observer {
            // pAdapter is read when the result arrives, so the result reaches the adapter from the
            // latest setSortsType, and a position with no page is skipped.
            val itemFra =pAdapter?.getFrag(it!!.itemtabPosition)
            if (itemFra!=null){
                itemFra.setStoreAllBrand(it!!.list)
            }

        })


        viewModel!!.getSellerGoodsList().observe(this, Observer {
            val itemFra =pAdapter?.getFrag(it!!.itemtabPosition)
            if (itemFra!=null){
                itemFra.setList(it!!.data!!)
            }
        })

        viewModel!!.getSellerGoodsErr().observe(this, Observer {
            if (it!=null){
                val itemFra =pAdapter?.getFrag(it.itemtabPosition)
                // A failed goods load is handed to the page's onChanged with its error payload.
                itemFra?.onChanged(it.errData)
            }
        })
    }
}
