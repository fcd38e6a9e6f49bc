/*
 * Lets the user choose the address stored under the preference key url, either from a fixed list
 * of named servers or by typing a host and port. onCreate inflates the layout, centers a
 * wrap-content window, and routes three views to onClick. It fills the list through an anonymous
 * TestAdapter whose itemClick saves the row's url and dismisses. saveUrl is the single write path
 * shared by both choices.
 */
package com.solmetec.appclient.test

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.view.custlistview.MyListView
import java.io.Serializable
import com.solmetec.appclient.constance.ConstanceParent

class TestDialog : Dialog, View.OnClickListener {
    private var mytoast_dialog_cancel: TextView? = null
    private var mytoast_dialog_ok: TextView? = null
    /**
     * Each constructor sets this, so the non-null assertions in onCreate and onClick hold for
     * every instance.
     */
    private var mContext: Context? = null;


    private var mytoast_dialog_ip: EditText? = null
    private var mytoast_dialog_dk: EditText? = null
    private var mytoast_dialog_li: MyListView? = null

    private var mytoast_dialog_content: TextView? = null


    /**
     * Defaults to the dataselectstyle theme; the other constructors pass the theme choice on to
     * Dialog.
     */
    constructor(context: Context) : super(context, R.style.dataselectstyle) {
        mContext = context
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        mContext = context
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_dailog)
        val wm = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Reassigning the attributes makes the window apply the wrap-content size set just above.
        window!!.attributes = params
        window!!.setGravity(Gravity.CENTER)
        mytoast_dialog_cancel = findViewById(R.id.mytoast_dialog_cancel)
        mytoast_dialog_ok = findViewById(R.id.mytoast_dialog_ok)

        mytoast_dialog_ip = findViewById(R.id.mytoast_dialog_ip)
        mytoast_dialog_dk = findViewById(R.id.mytoast_dialog_dk)
        mytoast_dialog_li = findViewById(R.id.mytoast_dialog_li)
        mytoast_dialog_li = findViewById(R.id.mytoast_dialog_li)
        mytoast_dialog_content = findViewById(R.id.mytoast_dialog_content)
        mytoast_dialog_content!!.setOnClickListener(this)
        mytoast_dialog_ok!!.setOnClickListener(this)
        mytoast_dialog_cancel!!.setOnClickListener(this)
        // A row click stores that row's url and closes the dialog; a null url would be stored as
        // the text null.
        val testAdapter = object : TestAdapter(mContext!!, getList()) {
            override fun itemClick(item: TestBean) {
                val string = "" + item.url
                saveUrl(string)
                dismiss()
            }

        }
        mytoast_dialog_li!!.setAdapter(testAdapter)
    }

    private fun saveUrl(string: String) {
        // Both the list choice and the typed entry end here, so every saved address uses the same
        // key.
        AppAppliction.appliction.preShare.putString("url", string)
    }

    abstract class TestAdapter(context: Context, data: MutableList<TestBean>) :
        BaselistAdapter<TestBean>(context, data, R.layout.test_item) {
        override fun convert(
            viewHolder: BHelper?,
            item: TestBean?,
            position: Int,
            itemCount: Int
        ) {
            viewHolder!!
            viewHolder.setText(R.id.test_tv, "" + item!!.url)
            viewHolder.setText(R.id.test_name, "" + item.name)
            // The row click goes through onNoDoubleClick to the subclass's itemClick, carrying the
            // bound item.
            viewHolder.itemView.onNoDoubleClick {
                itemClick(item)
            }
        }

        abstract fun itemClick(item: TestBean)

    }

    /**
     * Rebuilt on each onCreate; only the first entry comes from ConstanceParent.BASE_URL, the rest
     * are fixed.
     */
    private fun getList(): MutableList<TestBean> {
        val list = ArrayList<TestBean>()
        list.add(TestBean("正式服", "${ConstanceParent.BASE_URL}"))
        list.add(TestBean("测试员一", "http://192.168.0.155:8000"))
        list.add(TestBean("测试员二", "http://192.168.0.139:8001"))
        list.add(TestBean("测试员三", "http://192.168.0.120:8000"))
        list.add(TestBean("测试员四", "http://192.168.0.163:8000"))
        return list
    }


    override fun onClick(v: View) {
        if (v.id == R.id.mytoast_dialog_cancel) {
            dismiss()
        } else if (v.id == R.id.mytoast_dialog_ok) {
            val ip = mytoast_dialog_ip!!.text.toString()
            val dk = mytoast_dialog_dk!!.text.toString()
            // Both fields must pass the isStrNull check; otherwise a toast asks for new input and
            // the dialog stays open with nothing saved.
            if (AppUntil.isStrNull(ip) || AppUntil.isStrNull(dk)) {
                AppUntil.toast(mContext!!, "请重新输入")
                return
            }
            // The address is assembled as http, then the ip text, a colon and the dk text, with no
            // trimming or validation of either part.
            val string = "http://" + ip + ":" + dk
            saveUrl(string)
            dismiss()
        } else if (v.id == R.id.mytoast_dialog_content) {
            // Dismissed before starting TestActivity, so the dialog is gone when the new screen
            // opens.
            dismiss()
            val ins = Intent(mContext, TestActivity::class.java)
            mContext!!.startActivity(ins)
        }
    }

    /**
     * name is the row label and url is the value a row click saves.
     */
    class TestBean : Serializable {
        var name: String? = null
        var url: String? = null

        constructor(name: String?, url: String?) {
            this.name = name
            this.url = url
        }

    }
}
