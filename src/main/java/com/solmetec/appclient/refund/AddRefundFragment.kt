/*
 * Collects a refund request for one order: the user toggles reason tags, may type a description,
 * and submits through RefundViewModel. initView reads the order data from the fragment arguments,
 * then initData wires the tag cloud, text counter, submit, call and copy buttons and fills the
 * order summary. Selected reason texts are kept in seleSet and also in each Tag's stat flag, and
 * getAllTag and onTagClick keep the two in step. Submission is asynchronous: the view model posts
 * 1 to its status LiveData on success, and the observer here closes the screen.
 */
package com.solmetec.appclient.refund

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.tag.Tag
import com.solmetec.applib.tag.TagCloudView

class AddRefundFragment : CustomFragment(), TagCloudView.OnTagClickListener, TextWatcher {

    /**
     * Texts of the currently selected reason tags, mirrored by each Tag's stat flag (1 selected, 0
     * not).
     */
    private var seleSet: HashSet<String>? = null
    private var viewModel: RefundViewModel? = null
    private var orderCode: String = ""
    private var orderinfo: OrderItemBean? = null
    private var type = 0
    override fun getContentId(): Int {
        return R.layout.fragment_addrefund
    }

    override fun initView() {
        orderCode = arguments?.getString("orderCode") ?: ""
        orderinfo = arguments?.getSerializable("orderinfo") as OrderItemBean
        type = arguments?.getInt("type", 0) ?: 0
        viewModel = AppUntil.obtainViewModel(this, RefundViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // Created before the tags are loaded because getAllTag writes the preselected first reason
        // into this set.
        seleSet = HashSet<String>()
        requireView().findViewById<TagCloudView>(R.id.addrefund_selected).run {
            tags = getAllTag()
        }
        requireView().findViewById<TagCloudView>(R.id.addrefund_selected).run {
            setOnTagClickListener(this@AddRefundFragment)
        }
        requireView().findViewById<EditText>(R.id.addrefund_ed).run {
            addTextChangedListener(this@AddRefundFragment)
        }
        requireView().findViewById<TextView>(R.id.addrefund_bnt).run {
            onNoDoubleClick(this) {
                addRefunInfo()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.addrefund_call).run {
            onNoDoubleClick(this) {
                showCallDialog(orderinfo!!.sellerServerPhone)
            }
        }
        requireView().findViewById<TextView>(R.id.addrefund_copy).run {
            onNoDoubleClick(this) {
                val cmb =
                    this@AddRefundFragment.context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("ordercode", orderCode)
                cmb.setPrimaryClip(clipData)
                toast("已复制")
            }
        }


        setDefaultInfo()
        setBaseUpdata(viewModel!!)
        // Status 1 means the refund request was accepted; resetting it to 0 right away keeps a
        // later delivery of the same value from finishing the screen again.
        viewModel!!.getStat().observe(this, Observer {
            if (it != null) {
                if (it == 1) {
                    addRefundInfoOk()
                    viewModel!!.getStat().postValue(0)
                }
            }
        })
        showView(CallBackType.SUCCESS)

    }


    /**
     * Called for both the title-bar back icon and the system back; any typed text brings up a
     * confirmation dialog, otherwise the activity finishes at once.
     */
    fun keyback() {
        val text = requireView().findViewById<EditText>(R.id.addrefund_ed).text.toString()
        if (!TextUtils.isEmpty(text)) {
            val listener = object : BackDialog.BackListener {
                override fun back(type: Int) {
                    // Only callback type 2 from BackDialog finishes; any other type leaves the
                    // user on the screen with the text kept.
                    if (type == 2)
                        root().finish()
                }
            }

            val backDialog = BackDialog(
                context!!, listener,
                "输入区有暂未保存的内容,是否放弃?", "取消", "确定"
            );
            backDialog.show()
        } else {
            root().finish()
        }
    }


    fun addRefundInfoOk() {
        root().finish()
    }

    /**
     * Toggles the clicked tag: stat 1 becomes 0 and its text leaves seleSet, anything else becomes
     * 1 and joins it, so tapping the preselected first reason once deselects it.
     */
    override fun onTagClick(position: Int) {
        val tagCloudView = requireView().findViewById<TagCloudView>(R.id.addrefund_selected)
        val tags = tagCloudView.tags
        val tag = tags[position]
        if (tag.stat == 1) {
            tag.stat = 0
            seleSet!!.remove(tag.tagText)
        } else {
            tag.stat = 1
            seleSet!!.add(tag.tagText)
        }
        // The changed Tag objects are handed back to the view as a new list copy through setTags.
        val allTag = ArrayList<Tag>(tags)
        requireView().findViewById<TagCloudView>(R.id.addrefund_selected).run {
            setTags(allTag)
        }

    }


    /**
     * Builds one sheet row per number, and each row dials its own number when tapped; a null list
     * does nothing and an empty one builds the sheet without showing it.
     */
    private fun showCallDialog(pho: List<String>?) {
        if (pho != null) {
            var bulid = ActionSheetDialog(context).builder()
            for (p in pho) {
                bulid.addSheetItem(p, ActionSheetDialog.SheetItemColor.BLACK,
                    object : ActionSheetDialog.OnSheetItemClickListener {
                        override fun onClick(it: Int) {
                            AppUntil.getPersionCall(context!!, p);
                        }
                    })
            }
            if (pho.size > 0) {
                bulid.show()
            }
        }

    }

    private fun showCallDialog(pho: String) {
        var bulid = ActionSheetDialog(context).builder()
        bulid.addSheetItem(pho, ActionSheetDialog.SheetItemColor.BLACK,
            object : ActionSheetDialog.OnSheetItemClickListener {
                override fun onClick(it: Int) {
                    AppUntil.getPersionCall(context!!, pho);
                    bulid.show()
                }
            })
    }

    private fun setDefaultInfo() {
        if (orderinfo != null) {
            requireView().findViewById<TextView>(R.id.addrefund_shopname).text =
                orderinfo!!.shopName
            requireView().findViewById<TextView>(R.id.addrefund_ordernum).text =
                "订单编号：" + orderCode
            requireView().findViewById<TextView>(R.id.addrefund_time).text =
                "下单时间：" + orderinfo!!.createTime

            val realPayAmountStr = orderinfo!!.realPayAmountStr
            requireView().findViewById<TextView>(R.id.addrefund_price).text =
                "￥" + realPayAmountStr
        }
    }

    /**
     * Expects AppUntil.getAllTag to return at least one tag: the first is marked selected and
     * recorded in seleSet, so a fresh form already has one reason.
     */
    fun getAllTag(): ArrayList<Tag> {
        val alltag = AppUntil.getAllTag()
        alltag[0].stat = 1
        seleSet!!.add(alltag[0].tagText)

        return alltag
    }


    /**
     * Recounts from the EditText's current text rather than s; for example, 12 typed characters
     * show "12/50字". The 50 is only displayed here and is not enforced.
     */
    override fun afterTextChanged(s: Editable?) {
        var edS = requireView().findViewById<EditText>(R.id.addrefund_ed).text.toString()
        val length = edS.length
        requireView().findViewById<TextView>(R.id.addrefund_ed_count).run {
            text = "$length/50字"
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }


    /**
     * Reasons are joined from seleSet by AppUntil.getStrs, and because it is a HashSet the joined
     * order need not match the on-screen order. The description may be empty, but at least one
     * reason must be selected, otherwise a toast asks for one.
     */
    private fun addRefunInfo() {
        val text = requireView().findViewById<EditText>(R.id.addrefund_ed).text.toString()
        val refundLiyou = AppUntil.getStrs(ArrayList(seleSet!!));
        if (!TextUtils.isEmpty(refundLiyou)) {
            viewModel!!.addRefundInfoToWeb(orderCode, refundLiyou, text)
        } else {
            toast("请选择退款理由")
        }
    }
}
