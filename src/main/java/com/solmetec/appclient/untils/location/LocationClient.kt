/*
 * Wraps the AMap location SDK as one shared instance. Continuous high-accuracy locating every 800
 * ms is configured once at construction. Each fix with nonzero coordinates is reverse-geocoded
 * through AppUntil.getPosiInfo and turned into a LocationData for the single
 * OnLocationBackListener set by setLocationBack, and a failure at any step delivers null instead.
 * locationStat records the cycle state, and startLocation reads it so it does not restart the SDK
 * while a cycle runs; callers end a cycle with stopLocaltion and release the SDK with onDestroy.
 */
package com.solmetec.appclient.untils.location

import android.content.Context
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.services.geocoder.RegeocodeAddress
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.untils.AppUntil

class LocationClient private constructor(context: Context) {
    private var mClient:AMapLocationClient?=null
    private var mContext:Context?=context
    /**
     * Only the value 1 is read, by startLocation; 2 and 3 are written by the callbacks and allow a
     * later startLocation to restart the SDK.
     */
    private var locationStat:Int=0 //0定位结束，1正在定位;2定位完成;3定位失败
    companion object{
        private  var locationClient:LocationClient?=null
        /**
         * Lazy singleton without locking; the context from the first call is kept and contexts
         * passed later are ignored.
         */
        fun getInstance(context: Context):LocationClient{
            if(locationClient==null){
                locationClient=LocationClient(context)
            }
            return locationClient!!
        }

    }
    /**
     * 地图定位的回调
     */
    var listener:AMapLocationListener= object: AMapLocationListener{
        override fun onLocationChanged(amapLocation: AMapLocation?) {

            // Fixes that arrive before setLocationBack has been called are dropped and leave
            // locationStat unchanged.
            if(locationBack!=null) {
                if (amapLocation != null) {
                    if (amapLocation.errorCode == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        if(amapLocation.longitude!=0.0&&amapLocation.latitude!=0.0){
                            Log.e("json", "location info, city:" + amapLocation.latitude +"asd"+ amapLocation.longitude+"asd"+ amapLocation.city + ", cityCode:" + amapLocation.cityCode)
                            var pisiLng=LatLng(amapLocation.latitude,amapLocation.longitude)
                            getPosiInfo(pisiLng)
                        }else{
                            Log.e("json", "location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo)
                            locationBack?.onLocation(null)
                            locationStat=3
                        }
                    } else {
                        //定位失败,  根据错误码可以在错误码页面中查看具体错误原因。
                        Log.e("json", "location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo)
                        locationBack?.onLocation(null)
                        locationStat=3

                    }
                } else {
                    locationBack?.onLocation(null)
                    locationStat=3
                }
            }
        }
    }
    private fun getPosiInfo(pisiLng: LatLng) {
        AppUntil.getPosiInfo(mContext!!, pisiLng, object : AppUntil.PositionListener {
            override fun posi(address: RegeocodeAddress?) {
                if (address != null) {
                    // When AppUntil.isStrNull reports the city empty, the name falls back to the
                    // district and then the province; for example, an address with no city but a
                    // district yields the district name.
                    var city=address.city
                    if(AppUntil.isStrNull(city)){
                        city=address.district
                    }
                    if(AppUntil.isStrNull(city)){
                        city=address.province
                    }
                    var loa= LocationData(
                        city,
                        address.adCode,
                        address.district,
                        address.cityCode,
                        pisiLng.longitude,
                        pisiLng.latitude
                    )
                    locationBack?.onLocation(loa)
                    locationStat=2
                }else{
                    locationBack?.onLocation(null)
                    locationStat=3
                }
            }

        })
    }

    private   var mOption : AMapLocationClientOption?=null

    private var locationBack:OnLocationBackListener?=null
    fun setLocationBack( back:OnLocationBackListener){
        this.locationBack=back
    }
    /**
     * Runs after listener, mOption and locationBack are initialized, because Kotlin runs property
     * initializers and init blocks in source order; moving those declarations below this block
     * would register a null listener or reset mOption to null.
     */
    init {
        mClient= AMapLocationClient(mContext)
        mOption= AMapLocationClientOption()
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS)
        mOption!!.setGpsFirst(false);
        // Network positioning times out after 5000 ms, and mock locations are accepted.
        mOption!!.setHttpTimeOut(5000);
        mOption!!.setMockEnable(true);
        mOption!!.setNeedAddress(true);
        // Continuous mode: the SDK keeps reporting at each interval until stopLocation, which
        // LocationManager calls on the first non-null result.
        mOption!!.setOnceLocation(false);
        mOption!!.setWifiScan(true);
        mOption!!.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);

        mOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置定位间隔(毫秒)
        mOption!!.setInterval(800);
        mClient!!.setLocationListener(listener)
        mClient!!.setLocationOption(mOption)}


    /**
     * Calls the SDK only when no cycle is marked as running, so repeated calls from several
     * listeners start it once; the state is set to running either way.
     */
    fun startLocation(){
        if(locationStat!=1){
            mClient?.startLocation()
        }
        locationStat=1

    }
    fun stopLocaltion(){
        locationStat=0
        mClient?.stopLocation()
    }
    /**
     * After this, every method that uses mClient becomes a no-op, while the singleton itself stays
     * cached in the companion.
     */
    fun onDestroy(){
        if(mClient!=null){

            mClient?.onDestroy()
            mClient=null
            mOption=null
        }
    }

    public interface OnLocationBackListener{
        fun  onLocation( location: LocationData?)
    }
}
