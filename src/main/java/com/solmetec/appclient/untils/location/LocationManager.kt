/*
 * Keeps the user's selected location, persisted as JSON under the isLocationInfo preference, and
 * fans results from LocationClient out to two listener lists. locationListeners receive every raw
 * result, while refreshListers receive changes of the selection. init must run first, because
 * until then locationClient is null and every start call is a no-op. Automatic results fill the
 * selection only when none is selected or cached, whereas upSelect replaces the selection and
 * persists it.
 */
package com.solmetec.appclient.untils.location

import android.content.Context
import com.alibaba.fastjson.JSON
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationClient.OnLocationBackListener
import com.solmetec.applib.AppAppliction
import java.util.concurrent.CopyOnWriteArrayList

class LocationManager private constructor(){
    private var mContext:Context?=null
    private var locationClient:LocationClient?=null
    companion object{
        private var locaManager:LocationManager?=null
        /**
         * JvmName keeps this getter from clashing with getInstance() on the JVM; selectLocation
         * below does the same against getSelectLocation().
         */
        @get:JvmName("instanceGet") val instance get() = getInstance()
        fun getInstance():LocationManager{
            if(locaManager==null){
                locaManager= LocationManager()
            }
            return locaManager!!
        }
    }
    fun init(context: Context){
        mContext=context
        locationClient= LocationClient.getInstance(context)
        locationClient?.setLocationBack(back)
        // Clears the selection, notifies refresh listeners with null and overwrites the cached
        // JSON with an empty string before locating starts.
        upSelect(null)
        if(selectLocat==null){
            locationClient?.startLocation()
        }
    }
    private var selectLocat:LocationData?=null
    /** Kotlin callers read it as a property. */
    val selectLocation: LocationData? @JvmName("selectLocationGet") get() = getSelectLocation()
    public  fun  getSelectLocation():LocationData?{
        return selectLocat
    }
    private fun getLocation(){
        // A missing, empty or unparseable JSON string leaves selectLocat null in each case.
        var locationStr=AppAppliction.appliction.preShare.getString("isLocationInfo","")
        if(!AppUntil.isStrNull(locationStr)){
            try {
                 selectLocat=JSON.parseObject(locationStr,LocationData::class.java)
            }catch (e:Exception){
                selectLocat=null
            }
        }else{
            selectLocat=null
        }
    }
    var back:OnLocationBackListener =  object :OnLocationBackListener {
        override fun onLocation(location: LocationData?) {
            if(location!=null){
                // Only a non-null result stops locating; after a failure the SDK keeps running in
                // continuous mode.
                locationClient?.stopLocaltion()
            }
            updataLocal(location)
            upLocationInfo(location)
        }
    }
    /**
     * 自动定位信息更新
     */
    fun upLocationInfo(location: LocationData?){
        // An automatic fix becomes the selection only when no selection is held and none is
        // cached. It is not written to preferences, since only upSelect calls upDataCache.
        if(selectLocat==null){
          getLocation()
            if(selectLocat==null){
                selectLocat=location
                updataSelect()
            }
        }
    }

    /**
     *手动切换定位更新
     */
    fun upSelect(location: LocationData?){
        this.selectLocat=location
        updataSelect()
        upDataCache()
    }
    /**
     * 数据更新
     */
    private fun updataLocal(location: LocationData?) {
        for(listener in locationListeners!!){
            listener.onLocation(location)
        }
    }

    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop is
     * iterating, without a ConcurrentModificationException.
     */
    var refreshListers:MutableList<RefreshLocalLisener>? = CopyOnWriteArrayList()
    var locationListeners:MutableList<OnLocationBackListener>? = CopyOnWriteArrayList()

    private fun updataSelect(){
       for(listener in refreshListers!!){
           listener.onLocationRefresh(selectLocat)
       }
    }

    //定位切换回调
    public interface RefreshLocalLisener{
        fun onLocationRefresh(location:LocationData?)
    }


    /**
     * pf定位更新
     */
    private fun upDataCache(){
        var locationStr=""
        selectLocat?.apply {
            try {
                locationStr=JSON.toJSONString(selectLocat)
            }catch (e:Exception){
                locationStr=""}
        }
        AppAppliction.appliction.preShare.putString("isLocationInfo" ,locationStr)

    }

    /**
     *  添加定位监听
     */
    fun addLoctListener(listener:OnLocationBackListener){
        locationListeners!!.add(listener)
        // Every new listener triggers a start, which LocationClient ignores while a cycle is
        // already running.
        locationClient?.startLocation()
    }
    /**
     *  添加定位切换监听
     */
    fun addRefreListener(listener: RefreshLocalLisener){
        // A new refresh listener gets the current or cached selection at once; if neither exists,
        // locating starts and the listener waits for the first automatic fix.
        refreshListers!!.add(listener)
        if(selectLocat!=null){
            listener.onLocationRefresh(selectLocat)
        }else{
            getLocation()
            if(selectLocat!=null){
                listener.onLocationRefresh(selectLocat)
            }else{
                locationClient?.startLocation()
            }
        }
    }
    fun startLoaction(){
        locationClient?.startLocation()
    }

    fun stopLoaction(){
        locationClient?.stopLocaltion()
    }
    fun removeRefreListener(listener:RefreshLocalLisener ){
        refreshListers!!.remove(listener)
    }
    fun removeLocaListener(listener:OnLocationBackListener){
        locationListeners!!.remove(listener)
    }

}
