/*
 * Shows a centred dialog for a bind result. The secondary constructor builds it once: it creates
 * the AppCompatDialog, inflates the layout, wires the buttons in initView and styles the window.
 * Callers then chain setStyle to set the message and confirm label, and showDilog to display it.
 * The confirm button always closes the dialog, and it reports the mark tag_click_bind_goon to the
 * AllDialogMark callback only when the message equals the success text. The back button closes the
 * dialog and finishes the host Activity.
 */
package com.solmetec.appclient.commoditybindcode.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.solmetec.appclient.R
import com.solmetec.appclient.base.BaseDialog
import com.solmetec.appclient.commoditybindcode.bean.SeletedStoreBean
import com.solmetec.appclient.coupon.bean.AllDilogParams
import com.solmetec.appclient.coupon.interfacex.AllDialogMark

class BindSeccessDialog(context: Context) : BaseDialog(context) {
    private var tv_content: TextView? = null
    private var tv_back: TextView? = null
    private var view_middle: View? = null
    private var tv_confirm: TextView? = null
    var dialog: AppCompatDialog? = null
    private var list: List<SeletedStoreBean?>? = null

    init {
        LayoutInflater.from(context).inflate(
            R.layout.dialog_bindseccess,
            null
        )
    }

    /**
     * Only this constructor builds dialog and the views; with the primary constructor alone,
     * dialog and the view fields stay null, so setStyle and showDilog throw on their !! calls.
     */
    @SuppressLint("InflateParams")
    public constructor(
        context: Context,
        allDialogMark: AllDialogMark
    ) : this(context) {
        this.setAllDialogMark(allDialogMark)
        this.list = list
        if (dialog == null) {
            dialog = AppCompatDialog(context, R.style.pubic_dialog)
            val allView: View = LayoutInflater.from(context).inflate(
                R.layout.dialog_bindseccess,
                null
            )
            initView(allView)

            dialog!!.setContentView(allView)
            dialog!!.window!!.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )//设置窗口大小
            dialog!!.setCancelable(true)//可以取消

            //配置dialog的位置属性
            dialog!!.window!!.setGravity(Gravity.CENTER)//居中显示
            dialog!!.window!!.setWindowAnimations(R.style.ActionCenterAnimation)//设置动画
            // On Lollipop and later, the translucent bar flags are cleared and the window draws
            // its own bar backgrounds, so the status and navigation colours set below take effect;
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets the layout extend under the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog!!.window!!.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                )
                dialog!!.window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                dialog!!.window!!
                    .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                dialog!!.window!!.statusBarColor = Color.TRANSPARENT
                dialog!!.window!!.navigationBarColor = Color.BLACK
            }
            setDialogWidthFull(dialog!!)


        }

    }


    fun initView(view: View) {
        tv_content = view.findViewById(R.id.tv_content)
        tv_back = view.findViewById(R.id.tv_back)
        view_middle = view.findViewById<View>(R.id.view_middle)
        tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)

        tv_confirm!!.setOnClickListener(object : View.OnClickListener {


            override fun onClick(it: View) {
                dissDialog()
                // The check compares the trimmed on-screen text, so if setStyle sets any other
                // title, confirm only dismisses and does not notify the callback.
                if (tv_content!!.text.toString().trim() == "绑定成功") {
                    val aps: AllDilogParams<Any> =
                        AllDilogParams<Any>()
                    aps.setMark("tag_click_bind_goon")
                    allDialogMark!!.operateMark(aps)
                }
            }
        })

        tv_back!!.setOnClickListener(object : View.OnClickListener {


            override fun onClick(it: View) {
                dissDialog()
                // The cast needs the dialog's context to be an Activity; any other Context makes
                // this throw ClassCastException.
                val mActivity = context as Activity
                mActivity.finish()
            }
        })
    }

    /**
     * Hides the back button and its divider view, which leaves confirm as the only action. Returns
     * this so the call can be chained with showDilog. Needs initView to have run first.
     */
    fun setStyle(title: String, confirm: String): BindSeccessDialog {
        tv_content!!.text = title
        tv_confirm!!.text = confirm
        tv_back!!.visibility = View.GONE
        view_middle!!.visibility = View.GONE

        return this
    }

    fun showDilog(): BindSeccessDialog {
        dialog!!.show()
        return this
    }

    private fun dissDialog() {
        dialog!!.dismiss()
    }
}
