/*
 * Shows the launch screen and then hands off to either MainActivity or GuideActivity. On the first
 * resume it loads a saved SplashVo. With none, a redirect message fires after 2000 ms; otherwise
 * it sets up the ad image, the skip button and a one-second countdown thread. The thread posts
 * ticks to mHandler, which updates the skip label and redirects on the final tick unless isPassAds
 * shows the user already left by skipping or tapping the ad. startNextActivity picks the target by
 * comparing a stored version name with the installed one, and onCreate also starts the IM login
 * and a version-info request through SplashViewModel.
 */
package com.solmetec.appclient.splash

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solmetec.appclient.Apps
import com.solmetec.appclient.R
import com.solmetec.appclient.chat.ImManager
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.main.bean.SplashVo
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PreferencesUtil
import com.solmetec.appclient.untils.StringUtil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NoDoubleClickListener
import com.solmetec.applib.until.OssUpUntil
import com.solmetec.applib.until.ToolUntil

class SplashActivity : AppCompatActivity() {
    //消息1：跳转下一页面
    private val MSG_SPLASH_REDIRECT = 1
    /**
     * Countdown tick; its obj holds the seconds still shown, as an Int.
     */
    private val MSG_SPLASH_TIME = 2
    /**
     * Set true by the skip button or an ad tap; the countdown loop stops on it, and the handler
     * then skips its own redirect on the last tick.
     */
    var isPassAds: Boolean = false
    private var viewModel: SplashViewModel? = null
    /**
     * Handler() binds to the looper of the thread creating the activity, so ticks sent from the
     * countdown thread are handled there; it is nulled in onDestroy, after which sends through
     * mHandler?. are dropped.
     */
    private var mHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            when {
                msg?.what == MSG_SPLASH_REDIRECT ->startNextActivity(null)
                msg?.what == MSG_SPLASH_TIME -> {
                    val time = msg.obj as Int
                    onTimeTick(time.toLong())
                    // With time 3 the ticks are 3, 2 and 1, and the redirect runs as soon as tick
                    // 1 arrives, about two seconds after the countdown begins.
                    if(time == 1 && !isPassAds){
                        startNextActivity(null)
                    }
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        inits()
    }

    fun inits() {
        if (Build.VERSION.SDK_INT >= 21) {
            //全透状态栏
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor = Color.TRANSPARENT
        }
        Apps.setRegetPacket(false)
        ImManager.imManager.toLogins()
        initview()
        getVersionInfo()
    }

    /**
     * Without this guard, each later resume would post another redirect or start another countdown
     * thread.
     */
    private var isSplashStarted = false

    override fun onResume() {
        super.onResume()
        // Read on the first resume only. A null value means there is no ad, so only the fixed
        // 2000 ms redirect runs.
        if (isSplashStarted) return
        isSplashStarted = true
        mSplashVo = PreferencesUtil.getSplashVo()
        if (mSplashVo != null) {
            initSplashAdsInfo()
        } else {
            if (mHandler != null) {
                mHandler!!.sendEmptyMessageDelayed(MSG_SPLASH_REDIRECT, 2000)
            }
        }
    }

    private var mSplashVo:SplashVo? = null
    /*** 启动页广告
     */
    private fun initSplashAdsInfo() {
        mSplashVo?.run {
           // canSkip equal to 1 hides the skip button; any other value shows it.
           if (canSkip == 1) {
               findViewById<TextView>(R.id.txt_jump_btn).visibility = View.GONE
           }else{
               findViewById<TextView>(R.id.txt_jump_btn).visibility = View.VISIBLE
           }

           if(!StringUtil.isEmpty(image)){
               SimpleLoader.loadImageOnly(findViewById<ImageView>(R.id.img_sp_bg), OssUpUntil.getWebpImgUrl(image,100))
           }
           // A tap with an empty joinUrl does nothing and the countdown keeps running; with a
           // link, the link is handed to MainActivity.
           findViewById<ImageView>(R.id.img_sp_bg)?.onNoDoubleClick {
               if(!StringUtil.isEmpty(joinUrl)){
                   isPassAds = true
                   startNextActivity(joinUrl)
               }
           }
            startCountTime(time!!)
        }
    }

    private fun getVersionInfo() {
        viewModel = AppUntil.obtainViewModel(this, SplashViewModel::class.java)
        viewModel!!.getVersionInfo()
    }

    fun initview() {
        findViewById<TextView>(R.id.txt_jump_btn).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                isPassAds = true
                startNextActivity(null)
            }
        })
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        // Clearing the queue keeps a pending 2000 ms redirect from opening a screen after the
        // activity is gone.
        cancelDown()
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null) // 主线程直接回收
        }
        mHandler = null
        super.onDestroy()
    }

    /*** 进入下一页面
     */
     fun startNextActivity(joinUrl: String?) {
        // Reached from the delayed redirect, the last tick, the skip button or an ad tap; every
        // path finishes the activity.
        cancelDown()
        val sp = AppAppliction.appliction.preShare
        // Defaults to an empty string, so a first install always shows the guide.
        val isUsedVersion = sp.getString("isUsedVersion", "")
        val localVersion = ToolUntil.getVersionName(this)
        // After an app update the names differ, so GuideActivity opens once and the new name is
        // stored, which sends later launches to MainActivity; joinUrl is forwarded only on the
        // MainActivity path.
        if (localVersion == isUsedVersion) {
            val intent = Intent(this@SplashActivity, MainActivity::class.java)
            intent.putExtra("joinUrl",joinUrl)
            startActivity(intent)
            finish()
            return
        } else {
            val intent = Intent(this@SplashActivity, GuideActivity::class.java)
            startActivity(intent)
            sp.putString("isUsedVersion", localVersion)
            finish()
        }
    }

    /*** 取消倒计时
     */
    private fun cancelDown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    private var countDownTimer: CountDownTimer? = null

    /*** 倒计时
     * @param time 倒计时时间（秒）
     */
    private fun startCountTime(time: Int) {
        // Ticks run on a plain thread, one per 1000 ms, counting down from time to 1, and
        // isPassAds is checked before each tick.
        object: Thread(){
            override fun run() {
                super.run()
                var timeT = time
                while (timeT >= 1 && !isPassAds){
                    val mes = Message()
                    mes.what = MSG_SPLASH_TIME
                    mes.obj = timeT
                    mHandler?.sendMessage(mes)
                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    timeT--
                }
            }
        }.start()
    }

    private fun onTimeTick(time: Long) {
        findViewById<TextView>(R.id.txt_jump_btn)?.run {
            text = "跳过" + time + "s"
        }
    }
}
