/*
 * Passes the address from a reverse-geocoding search to a PositionListener, or null when rCode is
 * anything but 1000; forward geocoding results are ignored.
 */
package com.solmetec.appclient.untils

import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult

class PosiInfoListener(private val lisener: AppUntil.PositionListener?) : GeocodeSearch.OnGeocodeSearchListener {
    /**
     * A null listener makes both branches no-ops.
     */
    override fun onRegeocodeSearched(re: RegeocodeResult?, rCode: Int) {
        if (rCode == 1000) {
            val address = re!!.regeocodeAddress
            if (null != lisener) lisener.posi(address)
        } else {
            if (null != lisener) lisener.posi(null)
        }
    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {

    }
}
