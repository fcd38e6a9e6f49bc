/*
 * Screen for manual testing that hosts TestFragment in the base layout and toasts the screen size
 * in pixels when its data is set up. Its other public methods each exercise one piece on their
 * own: one times a seller-goods request through timestamped logs, one reverse-geocodes a fixed
 * point into a city name, one collects a list's items in order, and one passes files through Luban
 * compression on an RxJava chain.
 */
package com.solmetec.appclient.test

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.amap.api.maps.model.LatLng
import com.amap.api.services.geocoder.RegeocodeAddress
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.fragment.ISupport
import com.solmetec.applib.luban.Luban
import com.solmetec.applib.vo.BaseFragment
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File

class TestActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return TestFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base
    }

    override fun initData() {
        super.initData()
        setRightTvVis(View.VISIBLE)
        start(R.id.base_content, TestFragment() as ISupport.ISupportFragment)
        val wm: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        // The toast reads like w>>1080h>>1920, giving the width and height in pixels of the
        // default display.
        wm.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        AppUntil.toast(this,"w>>"+width+"h>>"+height)
    }


    fun getSellerGoodsList(){
        // Tag json; this timestamp and the one logged in onResponse bracket the request, so their
        // difference is its round-trip time.
        Log.i("json","time>>${System.currentTimeMillis()}")
        ApiRepository.getInstance().getSellerGoodsList("1000111",
            "5c9277a805792c75ed2a9c92","1101","",1,
            BaseViewModel(AppAppliction.appliction),object :NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {
                Log.i("json","time>>${System.currentTimeMillis()}")
            }

            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onFinish() {
            }

        })
    }

    fun initsss(){
        val pos = LatLng(18.505006, 110.037218)
        AppUntil.getPosiInfo(this, pos, object : AppUntil.PositionListener {
            override fun posi(address: RegeocodeAddress?) {
                address?.let {
                    var cityName = it.city
                    // Falls back from city to district to province whenever AppUntil.isStrNull
                    // reports the earlier value.
                    if (AppUntil.isStrNull(cityName)) cityName = it.district
                    if (AppUntil.isStrNull(cityName)) cityName = it.province
                    // adCode, district and cityCode come from the geocoder result, while the
                    // coordinates are the ones that were queried.
                    toSelectAddress(cityName, it.adCode, it.district,it.cityCode,
                        pos.longitude,pos.latitude)
                }

            }
        })
    }
    fun toSelectAddress(cityName: String,adCode: String,snippet:String,cityCode: String,longitude:Double,latitude:Double){

    val data = LocationData(cityName,adCode,snippet,cityCode,longitude,latitude)

}

    fun getlist(data:List<Map<String,Any>>){
        val allList = ArrayList<Map<String,Any>>()
        val Item1 = ArrayList<Map<String,Any>>()
        // An empty list throws here, since element 0 is read before the loop.
        Item1.add(data.get(0))
        var old = Item1
        // old is the same list as Item1, so each pass appends the next item to it; with three
        // items, passes 0 and 1 add items 1 and 2, leaving Item1 as [d0, d1, d2]. A single item
        // skips the loop because 0..-1 is empty.
        for (i in 0..data.size-2){
            val itemList = ArrayList<Map<String,Any>>()
            val item = data.get(i)
            itemList.add(item)
            val item2 = data.get(i+1)
            isContain(item,item2)
            old.add(item2)
        }
    }
     fun isContain(item:Map<String,Any>,item2:Map<String,Any>){
        val itemsl = ArrayList<Map<String,Any>>()
    }

    fun fragmnetYasuoUp(){
        val chattVO = ArrayList<File>()
        // fromArray emits the whole list as one item; the chain runs on the io scheduler and
        // delivers to the Android main thread.
        Observable.fromArray(chattVO)
            .flatMap(Function<ArrayList<File>, Observable<List<File>>> {
                // Each emitted file list is compressed by Luban with gear 3 and max size 100 and
                // comes back as one list.
                Luban.compress(this,it)
                    .putGear(3)
                    .setMaxSize(100)
                    .asListObservable()
            })
            .flatMap (Function<List<File>, Observable<List<String>>> {
                Observable.create(ObservableOnSubscribe<List<String>> {

                })
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<String>>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(res: List<String>) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }
}
