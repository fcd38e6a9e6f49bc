/*
 * Shows the shopping cart for the selected location as a list of ShopCardInfo rows, checking
 * login, location permission and location before it fetches. A refresh runs through onRefrshLoad,
 * getInfo and getFirstInfo, which registers the fragment as a location listener. onLocationRefresh
 * then unregisters it and either shows the no-location page or calls getWebInfo with the selected
 * area code. Results come back through the view model's LiveData observed in upDataUi, and each
 * status page button calls onReload, which enters the same chain again. The permission request and
 * the settings dialog both use request code 127, and count stops getFirstInfo from asking twice in
 * a row.
 */
package com.solmetec.appclient.shopcard

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.constance.PermConstance
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.data.ShopCardInfo
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.select.ManualPosiActivity
import com.solmetec.appclient.trade.TradeActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.loadsir.callback.CallBackType
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class ShopCardFragment : ListFragment<ShopCardInfo>(), LocationManager.RefreshLocalLisener, EasyPermissions.PermissionCallbacks{

    private var viewModel: ShopCardViewModel? = null
    /**
     * Guards the permission flow in getFirstInfo: it becomes 1 when permissions are requested, the
     * next call only lowers it back to 0, and a call that still lacks permission while it is 1
     * shows the no-permission page; onReload resets it to 0.
     */
    var count = 0
    override fun onLocationRefresh(location: LocationData?) {
        // Unregistered on the first callback, so each registration made by getFirstInfo,
        // toRetryLocation or onActivityResult is handled once.
        LocationManager.getInstance().removeRefreListener(this)
        if (location == null) {//定位失败
            showView(CallBackType.NOTLOCATION)
        } else {//定位成功
            getWebInfo()
        }
    }

    override fun initImmersionBar() {
        mImmersionBar?.keyboardEnable(true)?.
            navigationBarWithKitkatEnable(false)?.
            statusBarDarkFont(true,0.3f)?.
            flymeOSStatusBarFontColor("#666666")?.init()
    }

    /**
     * Handles a status page button by page type, and stat tells that page's two buttons apart; for
     * example NOTLOCATION with TYPE_LOCAL_ONE opens manual selection, while TYPE_LOCAL_TWO waits
     * for a new location.
     */
    override fun onReload(
        v: View?,
        type: CallBackType?,
        stat: Int,
        isBnt: Boolean
    ) {
        when(type){
            CallBackType.NOTlOGIN ->{
                LoginActivity.toLogin(context!!)
            }
            CallBackType.NOTLOCATION ->{
                if(stat == PageStats.TYPE_LOCAL_ONE){//去定位
                    toSeleLocation()
                }else if(stat == PageStats.TYPE_LOCAL_TWO){//重试
                    toRetryLocation()
                }
            }
            CallBackType.NOT_PERMISS->{
                // Reset so getFirstInfo may request the permission again instead of going straight
                // back to the no-permission page.
                count = 0
                getFirstInfo()
            }
            CallBackType.NOT_NET ->{
                getWebInfo()
            }
            CallBackType.EMPTY ->{
                // TYPE_EMPTY opens TradeActivity with 0; any other button on the empty page
                // fetches again.
                if(stat == PageStats.TYPE_EMPTY){
                    TradeActivity.toTrade(context!!, 0)
                }else{
                    getWebInfo()
                }
            }
            else->{
                getInfo()
            }
        }
    }

    fun getWebInfo(){
        var selectLocation = LocationManager.getInstance().selectLocation
        // Needs a selected location, because the !! throws when none is set; it is called from
        // onLocationRefresh with a location, and from the network and empty page buttons.
        var adcode = selectLocation!!.adCode
        viewModel!!.getShopCardInfo(adcode)

    }

    override fun getItemLayout(): Int {
        return R.layout.shopcard_item
    }

    override fun getItemBind(): IItemBind<ShopCardInfo> {
        return ShopCardHolder(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shopcard
    }

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this,ShopCardViewModel::class.java)
        super.initView()
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_ADDRESS
    }

    override fun isShowBnt(): Boolean {
        return true
    }

    override fun getCallBackData(): Any? {
        return CallBackData(R.mipmap.not_card,"您当前购物车为空","选货装车")
    }

    private fun toSeleLocation(){
        ManualPosiActivity.toManualPosi(this,2)
    }
    private fun toRetryLocation(){
        // Only registers a listener, so the reload happens when onLocationRefresh is next called.
        LocationManager.getInstance().addRefreListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)
        view!!.findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(Color.parseColor("#F2F4F8"))
        // Pull-to-refresh and load-more are both off, because the whole cart is fetched by area
        // code with no paging.
        refrload!!.setIsFresh(false)
        refrload!!.setIsLoadMore(false)
        upDataUi()
    }

    private fun upDataUi(){
        setBaseUpdata(viewModel!!)
        viewModel!!.getListData().observe(this, Observer { datas->
            setData(datas!!)
        })
        // A delete state of 1 reloads the list, then is posted back to 0 so the stored value no
        // longer reads as a finished delete.
        viewModel!!.getDeleteStat().observe(this, Observer {
            if(it != null && it == 1){
                resetRefrLoad()
                viewModel!!.getDeleteStat().postValue(0)
            }
        })
    }

    override fun onRefrshLoad(
        pageIndex: Int,
        pagerCount: Int
    ) {
        // pageIndex and pagerCount are not used here, because the cart comes from a single
        // request.
        getInfo()
        super.onRefrshLoad(pageIndex, pagerCount)
    }

    private fun getInfo(){
        if(AppUntil.isLogin()){
            getFirstInfo()
        }else{
            showView(CallBackType.NOTlOGIN)
        }
    }

    private fun hasLocalPermission() :Boolean{
        return EasyPermissions.hasPermissions(context!!, *PermConstance.localPersion)
    }

    override fun onPermissionsDenied(
        requestCode: Int,
        perms: MutableList<String>
    ) {
        // Only a permanent denial opens the settings dialog; its request code 127 matches the
        // check in onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle("提示")
                .setRequestCode(127)
                .setRationale("没有获得权限，此应用程序可能无法正常工作，打开app 设置界面，修改app权限")
                .setNegativeButton("取消")
                .setPositiveButton("设置")
                .build().show()
        }
    }

    override fun onPermissionsGranted(
        requestCode: Int,
        perms: MutableList<String>
    ) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, once all are granted, the @AfterPermissionGranted(127) method
        // getFirstInfo.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the settings screen, the permission is checked again because the user may not
        // have changed it.
        if(requestCode == 127){
            if (hasLocalPermission()) {
                LocationManager.getInstance().addRefreListener(this)
            }else{
                showView(CallBackType.NOT_PERMISS)
            }
        }
    }

    /**
     * EasyPermissions also calls this again after a grant for code 127. Trace with no location and
     * no permission: count is 0, so it becomes 1 and the request is shown; after the grant this
     * runs again, finds the permission and, because count is 1, only lowers it to 0 and returns.
     */
    @AfterPermissionGranted(127)
    fun getFirstInfo(){
        val localInfo = LocationManager.getInstance().selectLocation
        if (localInfo != null) {//已经定位
            // A call made while count is raised is used up here and lowers count by one.
            if(count > 0){//循环
                count--
                return
            }
            LocationManager.getInstance().addRefreListener(this)
        }else{
            if(hasLocalPermission()){
                if(count > 0){//循环中不需要处理
                    count--
                    return
                }
                LocationManager.getInstance().addRefreListener(this)
            }else{
                // Asks only once per cycle; with count already at 1, the no-permission page is
                // shown instead.
                if(count < 1){
                    count++
                    EasyPermissions.requestPermissions(this,getString(R.string.permiss_toast),127,*PermConstance.localPersion)
                }else{
                    showView(CallBackType.NOT_PERMISS)
                }
            }
        }
    }

    /**
     * The outcome arrives through the view model's delete state, which upDataUi turns into a list
     * reload.
     */
    fun deleteCardForCardId(id : String){
        viewModel!!.deleteCardForCardId(id)
    }

    override fun getStatRootId(): Int {
        return R.id.shop_card_root
    }
}
