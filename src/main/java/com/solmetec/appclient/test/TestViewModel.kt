/*
 * Publishes a counter string through lazily created LiveData, driven by a background Timer.
 */
package com.solmetec.appclient.test

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel

import java.util.Timer
import java.util.TimerTask

class TestViewModel(context: Application) : BaseViewModel(context) {

    var data: MutableLiveData<String>? = null


    fun getTestLiveData(): MutableLiveData<String> {
        if (data == null) {
            data = MutableLiveData()
        }
        return data!!
    }

    fun getTestListViewModel() {
        val time = Timer()
        var index: Int = 0
        time.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Ticks start after 1 s and repeat every 1 s; index values 0 to 20 pass this
                // check, so Indexs1 to Indexs21 are posted, and the 22nd tick cancels the timer.
                if (index <= 20) {
                    index++
                    Log.i("json", "for>>" + index)
                    // postValue rather than setValue, because TimerTask runs on the timer's own
                    // thread, not the main thread.
                    getTestLiveData().postValue("Indexs" + index)
                } else {
                    time.cancel()
                }
            }

        }, 1000, 1000)
    }

}
