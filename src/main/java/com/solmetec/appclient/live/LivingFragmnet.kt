/*
 * Shows a paged list of LiveInfo entries under an image banner, and fetches both only once
 * location permission is held and a location has arrived. A refresh goes to getFirstInfo, which
 * either registers the fragment as a LocationManager listener or asks for permission under request
 * code 128. onLocationRefresh then unregisters, requests the banner on page 1 and then the list
 * page, both keyed by the selected location's adCode. The view model's LiveData is observed in
 * initData and feeds setLiveBanner and setList. Permission refusals come back through the settings
 * dialog and onActivityResult under the same code.
 */
package com.solmetec.appclient.live

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.constance.PermConstance
import com.solmetec.appclient.data.BannerBean
import com.solmetec.appclient.data.LiveInfo
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.data.WebData
import com.solmetec.appclient.appweb.WebActivity
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.loadsir.callback.CallBackType
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoader
import java.io.Serializable
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class LivingFragmnet : ListFragment<LiveInfo>(), LocationManager.RefreshLocalLisener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Set in initView and dereferenced with !! everywhere else, so it must be assigned before
     * initData or any load runs.
     */
    private var viewModel: LiveViewModel? = null
    /**
     * Pixel width and height, read from dimens in initData, that the banner image loader receives
     * as the target size.
     */
    var w = 0
    var h = 0

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setBaseUpdata(viewModel!!)
        view!!.findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(Color.WHITE)
        view!!.findViewById<RecyclerView>(R.id.baselist_rv).isNestedScrollingEnabled = false
        w = resources.getDimension(R.dimen.dimen_440px).toInt()
        h = resources.getDimension(R.dimen.dimen_190px).toInt()
        viewModel!!.banner.observe(this, object : Observer<List<BannerBean>> {
            override fun onChanged(it: List<BannerBean>?) {
                setLiveBanner(it!!)
            }
        })
        // Each list page emitted is handed to setList, and the state view switches to SUCCESS.
        viewModel!!.listData.observe(this, object : Observer<ListBean<LiveInfo>> {
            override fun onChanged(it: ListBean<LiveInfo>?) {
                setList(it!!)
                showView(CallBackType.SUCCESS)
            }
        })
    }

    override fun initAdapter(): BaseRvAdapter<LiveInfo> {
        val adapter = LivingListAdapter(context!!, this)
        view!!.findViewById<RecyclerView>(R.id.baselist_rv).adapter = adapter
        return adapter
    }

    override fun initView() {
        // Assigned before super.initView so viewModel is non-null for the code that follows it.
        viewModel = AppUntil.obtainViewModel(this, LiveViewModel::class.java)
        super.initView()
    }

    /**
     * Opens LiveDetilActivity with the item id under the "idVal" extra; the list adapter calls
     * this on an item click.
     */
    fun totwings(idVal: String) {
        var intent = Intent(context, LiveDetilActivity::class.java)
        intent.putExtra("idVal", idVal)
        startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live
    }

    override fun getStatRootId(): Int {
        return R.id.live_list_root
    }

    override fun getContentId(): Int {
        return R.layout.fragment_live_content
    }

    /**
     * Returns early when the layout has no banner view. An empty list hides the banner; otherwise
     * it is shown and restarted with one image and one title per entry.
     */
    fun setLiveBanner(info: List<BannerBean>) {
        view!!.findViewById<Banner>(R.id.live_item_banner) ?: return
        if (info.size > 0) {
            view!!.findViewById<Banner>(R.id.live_item_banner).setVisibility(View.VISIBLE)
            var urls = ArrayList<String>()
            var names = ArrayList<String>()
            // Built with "" + so a null adImg or adName becomes the text "null" rather than
            // failing.
            info.forEach { it: BannerBean ->
                urls.add("" + it.adImg)
                names.add("" + it.adName)
            }

            if (view!!.findViewById<Banner>(R.id.live_item_banner) != null) {
                view!!.findViewById<Banner>(R.id.live_item_banner).updateBannerStyle(BannerConfig.NUM_INDICATOR_TITLE)
                view!!.findViewById<Banner>(R.id.live_item_banner).setImages(urls).setBannerTitles(names)
                        .setImageLoader(object : ImageLoader() {
                            override fun displayImage(
                                    context: Context?,
                                    path: Any?,
                                    imageView: ImageView?
                            ) {
                                SimpleLoader.loadImage(
                                        imageView,
                                        path.toString(),
                                        R.mipmap.default_img4,
                                        w,
                                        h
                                )
                                // Clicking a banner opens its H5 page, if it has one
                                imageView!!.onNoDoubleClick {
                                    // The clicked entry is found by its image URL, so when two
                                    // entries share a URL both resolve to the first of them;
                                    // entries without an h5Url do nothing on click.
                                    var indexs = urls.indexOf(path.toString())
                                    var item = info[indexs]
                                    if (!AppUntil.isStrNull(item.h5Url)) {
                                        var params = WebData(4)
                                        params.url = item.h5Url!!
                                        params.titleName = "示例商城"
                                        params.isBack = true
                                        var ins = Intent(context!!, WebActivity::class.java)
                                        ins.putExtra("params", params as Serializable)
                                        context.startActivity(ins)
                                    }

                                }
                            }
                        }).start()
            }
        } else {
            view!!.findViewById<Banner>(R.id.live_item_banner).setVisibility(View.GONE)
        }
    }

    /**
     * Every state except NOTLOCATION starts a fresh load; with NOTLOCATION the retry does nothing.
     */
    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        when (type) {
            CallBackType.EMPTY -> firstLoad()
            CallBackType.NOT_PERMISS -> firstLoad()
            CallBackType.NOTLOCATION -> return
            else -> firstLoad()
        }
    }

    /**
     * The page index and count are not used here; onLocationRefresh reads them from getRefrload
     * once a location arrives.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        getFirstInfo()
    }

    // 128 is shared by the permission request and the app settings dialog
    @AfterPermissionGranted(128)
    fun getFirstInfo() {
        // EasyPermissions calls this method again on its own once every permission requested under
        // code 128 is granted, so the listener is then registered without another refresh.
        if (hasLocalPermission()) {
            LocationManager.getInstance().addRefreListener(this)
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.permiss_toast),
                    128, *PermConstance.getLocalPersion()
            )
        }
    }

    /**
     * The listener is removed first so that each load consumes one location update. Page 1 also
     * requests the banner, so a refresh loads both, while page 2 loads only the list. A null
     * location shows the NOTLOCATION state.
     */
    override fun onLocationRefresh(location: LocationData?) {
        LocationManager.getInstance().removeRefreListener(this)
        if (null != location) {
            if (getRefrload()!!.pageIndex == 1)
                getBannered()
            getLiveList(getRefrload()!!.pageIndex, getRefrload()!!.pagerCount)
        } else {
            showView(CallBackType.NOTLOCATION)
        }
    }

    private fun getBannered() {
        // The adCode comes from the manager's selected location, not from the location handed to
        // onLocationRefresh; with none selected, the NOTLOCATION state is shown instead.
        LocationManager.getInstance().getSelectLocation()?.apply {
            viewModel!!.getLiveBanner(adCode)
        } ?: kotlin.run {
            showView(CallBackType.NOTLOCATION)
        }
    }

    private fun getLiveList(pageIndex: Int, pagerCount: Int) {
        LocationManager.getInstance().getSelectLocation()?.apply {
            viewModel!!.getLiveInfo(adCode, pageIndex, pagerCount)
        } ?: kotlin.run {
            showView(CallBackType.NOTLOCATION)
        }
    }

    private fun hasLocalPermission(): Boolean {
        return EasyPermissions.hasPermissions(
                context!!, *PermConstance.getLocalPersion()
        )
    }

    /**
     * Only a permanent denial opens the settings dialog. It uses code 128 so its return lands in
     * onActivityResult; a one-time denial leaves the screen as it is.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setTitle("提示")
                    .setRequestCode(128)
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
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun the @AfterPermissionGranted(128) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the settings screen rechecks the permission. If it is granted, the
        // fragment starts waiting for a location; otherwise the NOT_PERMISS state is shown, whose
        // reload retries.
        if (requestCode == 128) {
            if (hasLocalPermission()) {
                LocationManager.getInstance().addRefreListener(this)
            } else {
                showView(CallBackType.NOT_PERMISS)
            }
        }
    }


}
