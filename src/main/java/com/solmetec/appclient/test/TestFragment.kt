/*
 * A test screen built on CustomFragment. In initData it obtains a TestViewModel, logs whatever its
 * test LiveData emits, calls getTestListViewModel, and logs the measured size of two views once
 * they are laid out, then shows the success state. updata separately uploads one local file path
 * through the shared Apps.ossHelper and logs the first returned path.
 */
package com.solmetec.appclient.test

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.solmetec.appclient.Apps
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.OssUpUntil
import io.reactivex.disposables.Disposable

class TestFragment : CustomFragment() {
    private var model: TestViewModel? = null
    override fun getContentId(): Int {
        return R.layout.test
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // requireView throws if no view exists yet, so everything in inioth depends on initData
        // running after the layout is inflated.
        inioth()
        val layout = ConstraintLayout(context!!)
    }

    private fun initWeb() {
    }

    private fun inioth() {
        requireView().findViewById<Button>(R.id.test_bnt).setOnClickListener {
        }
        // model is assigned before initS, whose safe calls would otherwise skip both the observer
        // and the call without any error.
        model =
            AppUntil.obtainViewModel<TestViewModel>(
                this,
                TestViewModel::class.java
            )
        initS()
        initWh()

        showView(CallBackType.SUCCESS)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        val list = listOf("\u54c8\u54c8\u54c8\u54c812312213sas as as weqws12312312as;;;.,kjjjkj\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8",
            "\u5475\u5475",
            "\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8",
            "\u5475\u5475", "\u54c8\u54c8", "\u5475\u5475")
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun updata(imgs: String){
        Log.i("json", "path1>>$imgs")
        // imgs is a single local path; Apps.ossHelper must already be set, since the non-null
        // assertion throws otherwise.
        Apps.ossHelper!!.upFileForPath(
            context,
            imgs,
            "https://oss-bucket.example",
            object : OssUpUntil.OnUpFileListener {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: List<String>?) {
                    // Only the first returned path is logged; a null list or an empty one throws
                    // here.
                    Log.i("json", "path>>" + t!![0])
                }

                // Upload errors are logged; completion produces no log or UI feedback.
                override fun onError(e: Throwable) {
                    Log.e("json", "upload failed for $imgs", e)
                }
                override fun onComplete() {}
            })



    }

    private fun initWh() {
        //当视图被显示在屏幕的时候也就是说当WINDOW被添加到界面上,然后在界面上布局
        requireView().findViewById<ImageView>(R.id.test_img).post(Runnable {
            val width: Int =
                requireView().findViewById<ImageView>(R.id.test_img).getMeasuredWidth()
            val height: Int =
                requireView().findViewById<ImageView>(R.id.test_img).getMeasuredHeight()
            Log.i("json", "test_img: width=$width")
            Log.i("json", "test_img: height=$height")
        })
        requireView().findViewById<LinearLayout>(R.id.test_lin).post(Runnable {
            val width: Int =
                requireView().findViewById<LinearLayout>(R.id.test_lin).getMeasuredWidth()
            val height: Int =
                requireView().findViewById<LinearLayout>(R.id.test_lin).getMeasuredHeight()
            Log.i("json", "test_lin: width=$width")
            Log.i("json", "test_lin: height=$height")
        })
    }

    private fun initS() {


        // The fragment itself is the lifecycle owner, so logging lasts until the fragment is
        // destroyed, not just its view.
        model?.getTestLiveData()?.observe(this, Observer { s -> Log.i("json", s) })
        // The return value is discarded; this is called only for its effect.
        model?.getTestListViewModel()

    }
}
