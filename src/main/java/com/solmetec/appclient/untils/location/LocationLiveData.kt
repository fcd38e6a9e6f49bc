/*
 * Shares one LiveData holding the latest LocationData. While it has active observers, it is
 * registered as a location listener on LocationManager; each callback stops locating and posts the
 * value, which is null on failure.
 */
package com.solmetec.appclient.untils.location

import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.data.LocationData

class LocationLiveData private constructor() :MutableLiveData<LocationData>(){
    companion object {
        private var sInstance: LocationLiveData? = null
        fun get(): LocationLiveData {
            if (sInstance == null) {
                sInstance = LocationLiveData()
            }
            return sInstance!!
        }
    }


    private val listener: LocationClient.OnLocationBackListener =
        object : LocationClient.OnLocationBackListener {
            override fun onLocation(location: LocationData?) {
                LocationManager.getInstance().stopLoaction()
                // postValue lets this run from the SDK callback thread; if several values are
                // posted before the main thread runs, only the last one is delivered.
                postValue(location)
            }

        }

    override fun onActive() {
        LocationManager.getInstance().addLoctListener(listener)
    }

    override fun onInactive() {
        LocationManager.getInstance().removeLocaListener(listener)
    }

    fun startLoaction() {
        LocationManager.getInstance().startLoaction()

    }
}
