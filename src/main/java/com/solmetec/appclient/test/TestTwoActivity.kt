/*
 * Shows a test screen whose text view both triggers and displays a version lookup held in
 * TestTwoModel. inits sets up the title bar and refresh layout, fills a fixed six-item list,
 * obtains the view model and attaches observers. A tap on tv_test calls getAppVersionInfo, and
 * when the model posts a TestDataBean the observer writes its allAPKUrl into that same view.
 * Errors reach the screen through getErrData and appear as toasts.
 */
package com.solmetec.appclient.test

import android.graphics.Color
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.Apps
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.LoginManager
import com.solmetec.appclient.untils.ShareUitls
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class TestTwoActivity : CustomActivity(), View.OnClickListener {


    private var viewModel: TestTwoModel? = null
    /**
     * Created along with the activity, so it is bound to the main thread's looper and both delayed
     * runnables in inits run there.
     */
    private var mHandler: Handler = Handler()
    var mRunble: Runnable = Runnable { println("11111111") }

    override fun inits() {
        super.inits()
        mHandler.postDelayed(mRunble, 3000);
        Log.i("testttttt", ShareUitls.getStr(this).toString());

        LoginManager.getInstance(Apps.getContext()).dealData()

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setPrimaryColors(Color.parseColor("#abc123"))
        findViewById<ClassicsFooter>(R.id.footer_bottom).setBackgroundColor(Color.parseColor("#ff0000"))

        mHandler.postDelayed(Runnable {

        }, 1000)


        setTitile("测试标题")
        setRightTvVis(View.VISIBLE)
        setRightTvText("确认测试")
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<TextView>(R.id.tv_test).text = "欢迎 回家！！！！"
        findViewById<TextView>(R.id.tv_test).setOnClickListener(this)
        // Must come before upDataUi, which reads viewModel with !!.
        viewModel = AppUntil.obtainViewModel(this, TestTwoModel::class.java)

        upDataUi()
        var mdata = mutableListOf<String>()
        mdata.add("111")
        mdata.add("2222")
        mdata.add("333")
        mdata.add("4444")
        mdata.add("5555")
        mdata.add("66666")
        var adapter = TestTwoAdapter(this, mdata)
        // Each of the six strings becomes one row through TestTwoAdapter.
        findViewById<RecyclerView>(R.id.rv_list).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.rv_list).setAdapter(adapter)
        if ("bb" == "cc") {
            print("trreeeee")
        } else {
            println("false")
        }
    }

    /**
     * 监听数据
     */
    private fun upDataUi() {
        // Observing with this activity as lifecycle owner means errors are delivered on the main
        // thread only while the screen is at least started.
        viewModel!!.getErrData().observe(this, Observer {
            AppUntil.toast(this, it!!.mess!!)
        })
        // Filled by TestTwoModel.onResponse; the APK URL replaces the greeting text set in inits.
        viewModel!!.appVersionInfo2.observe(this, Observer { t ->
            findViewById<TextView>(R.id.tv_test).text = t!!.allAPKUrl
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_test

    override fun onClick(v: View?) {
        // tv_test is the only view given this listener, so this branch is the only click handled.
        when (v!!.id) {
            R.id.tv_test -> {
                viewModel!!.getAppVersionInfo()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
