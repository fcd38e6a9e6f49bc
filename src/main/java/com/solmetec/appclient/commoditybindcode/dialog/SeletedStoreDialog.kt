/*
 * Shows a store picker dialog whose body is a vertical RecyclerView of SeletedStoreBean rows. The
 * secondary constructor stores the callback and the list, then builds the AppCompatDialog,
 * inflates the layout, wires it in initView and styles the window. showDilog and dissDialog only
 * show and dismiss that dialog. Row taps are handled by SeletedStoreDialogAdapter, which updates
 * the selection and passes the chosen bean to AllDialogMark, while a tap on tv_top closes the
 * dialog.
 */
package com.solmetec.appclient.commoditybindcode.dialog

import android.annotation.SuppressLint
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.BaseDialog
import com.solmetec.appclient.commoditybindcode.SeletedStoreDialogAdapter
import com.solmetec.appclient.commoditybindcode.bean.SeletedStoreBean
import com.solmetec.appclient.coupon.interfacex.AllDialogMark

class SeletedStoreDialog(context: Context) : BaseDialog(context) {
    private var tv_top: TextView? = null

    private var rv_List: RecyclerView? = null
    var dialog: AppCompatDialog? = null
    private var list: MutableList<SeletedStoreBean?>? = null

    init {
        LayoutInflater.from(context).inflate(
            R.layout.dialog_seletedstore,
            null
        )
    }

    @SuppressLint("InflateParams")
    public constructor(
        context: Context,
        allDialogMark: AllDialogMark,
        list: MutableList<SeletedStoreBean?>
    ) : this(context) {
        // Both assignments must come before initView, which hands allDialogMark and list to the
        // adapter; if list were still null, its !! would throw there.
        this.setAllDialogMark(allDialogMark)
        this.list = list
        if (dialog == null) {
            dialog = AppCompatDialog(context, R.style.pubic_dialog)
            val allView: View = LayoutInflater.from(context).inflate(
                R.layout.dialog_seletedstore,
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
            dialog!!.window!!.setWindowAnimations(R.style.ActionBottomAnimation)//设置动画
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
        rv_List = view.findViewById(R.id.rv_dialog_scancode)
        tv_top=view.findViewById(R.id.tv_top)
         val tv_title = view.findViewById<View>(R.id.tv_title) as TextView

        rv_List!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // A row tap in the adapter does not dismiss this dialog, so it closes only through tv_top
        // or through dissDialog called from the callback side.
        rv_List!!.adapter = SeletedStoreDialogAdapter(context, list!!,allDialogMark)
        tv_top!!.setOnClickListener { dissDialog() }
                tv_title.setOnClickListener {//无操作 防止交互
                }
    }

    /**
     * Needs the secondary constructor to have built dialog; after the primary constructor alone,
     * dialog is null and this throws.
     */
    fun showDilog() {
        dialog!!.show()
    }

    fun dissDialog() {
        dialog!!.dismiss()
    }
}
