/*
 * Shows a centered pop-up that lists coupons, with a close button and a confirm button that either
 * opens the new-coupon page or sends the user to log in. Only the constructor taking an
 * AllDialogMark builds the inner AppCompatDialog and finds the RecyclerView. showDilog fills that
 * list and shows the dialog, so it must only be called on an instance made that way; otherwise its
 * !! checks throw.
 */
package com.solmetec.appclient.coupon.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.BaseDialog
import com.solmetec.appclient.coupon.adapter.CouponListDialogAdapter
import com.solmetec.appclient.coupon.bean.CouponListBean
import com.solmetec.appclient.coupon.interfacex.AllDialogMark
import com.solmetec.appclient.coupon.ui.CouponNewActivity
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.untils.AppUntil

class CouponListDialog : BaseDialog {
    /**
     * Set only by initView, so it stays null until the AllDialogMark constructor has run.
     */
    private var rv_couponList: RecyclerView? = null
    var dialog: AppCompatDialog? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_couponlist, null)
    }

    constructor(context: Context, allDialogMark: AllDialogMark) : this(context) {
        setAllDialogMark(allDialogMark)
        if (dialog == null) {
            // The pubic_dialog style and the settings below give a cancelable, wrap-content
            // window, centered on screen, with its own animation.
            dialog = AppCompatDialog(context, R.style.pubic_dialog)
            var allView = LayoutInflater.from(context).inflate(R.layout.dialog_couponlist, null)
            initView(allView)
            dialog!!.setContentView(allView)
            dialog!!.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog!!.setCancelable(true)
            dialog!!.getWindow().setGravity(Gravity.CENTER)
            dialog!!.getWindow().setWindowAnimations(R.style.ActionCenterAnimation)
            // From Lollipop on, the window lays out behind a transparent status bar and paints a
            // black navigation bar. The translucent flags are cleared first because the system bar
            // colors are not applied while those flags are set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog!!.getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                dialog!!.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                dialog!!.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialog!!.getWindow().setStatusBarColor(Color.TRANSPARENT);
                dialog!!.getWindow().setNavigationBarColor(Color.BLACK);
            }
            setDialogWidthFull(dialog);
        }
    }

    fun initView(view: View) {

        rv_couponList = view.findViewById(R.id.rv_couponList)
        var iv_confirm = view.findViewById<ImageView>(R.id.iv_confirm)
        var iv_coupon_close = view.findViewById<ImageView>(R.id.iv_coupon_close)

        iv_coupon_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                dissDialog()
            }
        })
        iv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                dissDialog()
                // The dialog is dismissed first in both branches. A logged-in user then goes to
                // the new-coupon activity, and anyone else goes to the login screen.
                if(AppUntil.isLogin()){
                    intent2Activity(CouponNewActivity::class.java)
                }else{
                    LoginActivity.toLogin(context!!)
                }
            }
        })
    }


    fun showDilog(couPonList: List<CouponListBean>) {
        // A new vertical layout manager and adapter are set on every call, so each show displays
        // exactly the list passed in and replaces any earlier one.
        rv_couponList!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_couponList!!.adapter = CouponListDialogAdapter(context, couPonList)
        dialog!!.show();
    }

    private fun dissDialog() {
        dialog!!.dismiss();
    }
}
