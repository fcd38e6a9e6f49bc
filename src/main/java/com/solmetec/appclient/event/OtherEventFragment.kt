/*
 * Shows a paged list of event items for one goods type near the user's selected location, with an
 * optional banner image on top. The host activity calls setExtra with the filter values. initView
 * obtains EventViewModel, and initData observes its getValues list and passes each page to
 * setList. Each refresh or page load calls getEventList with the stored filters and the current
 * location.
 */
package com.solmetec.appclient.event

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.data.TypeEventItemData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.glides.SimpleLoader

class OtherEventFragment:ListFragment<TypeEventItemData>() {
    private var viewModel: EventViewModel?=null
    private var type:Int?=1
    private var activityName:String?=null
    private var goodsTypeId:String?=null
    private var innerPicture:String?=null
    fun setExtra(type: Int,activityName:String?,goodsTypeId: String?,innerPicture: String?){
       this.activityName=activityName
        this.goodsTypeId=goodsTypeId
        this.innerPicture=innerPicture
        this.type=type
    }
    override fun getItemBind(): IItemBind<TypeEventItemData> {
        return OtherEventHolder()
    }

    override fun getItemLayout(): Int {
        return R.layout.nineevent_item1
    }

    /**
     * The view model is obtained here because initData and onRefrshLoad dereference it with !!.
     */
    override fun initView() {
        viewModel=  AppUntil.obtainViewModel(this, EventViewModel::class.java)
        super.initView()
    }
    override fun getContentId(): Int {
        return R.layout.fragemnt_nine_event
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setTopImg()
        setBaseUpdata(viewModel!!)
        viewModel!!.getValues().observe(this, Observer { setList(it!!) })
    }

    private fun setTopImg(){
        // The text "null" is treated like an empty value, so an extra holding that literal hides
        // the banner instead of loading it.
        if(TextUtils.isEmpty(innerPicture)||innerPicture=="null"){
            requireView().findViewById<AppImageView>(R.id.fragemnt_nine_event_top_img).visibility=View.GONE
        }else{
            requireView().findViewById<AppImageView>(R.id.fragemnt_nine_event_top_img).visibility=View.VISIBLE
            SimpleLoader.loadImage(requireView().findViewById<AppImageView>(R.id.fragemnt_nine_event_top_img),
                innerPicture, R.mipmap.default_img4)
        }
    }
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        super.onRefrshLoad(pageIndex, pagerCount)
        // Without a selected location no request is sent for this page. goodsTypeId and
        // activityName must have been set by setExtra, or the !! throws.
        val local = LocationManager.getInstance().selectLocation
        if(local!=null){
            val cityCode = local.cityCode
            val latitude = local.latitude
            val longitude = local.longitude
            viewModel!!.getEventList(type!!,goodsTypeId!!,activityName!!,longitude,latitude,cityCode,pageIndex)
        }
    }

}
