/*
 * Shows a bottom-anchored dialog in which the user picks one item from a two-page pager and
 * reports that choice to the host activity. onAttach reads the arguments that buildBunld writes.
 * onCreateView inflates the layout, and initViews wires the pager, the tabs and a view model
 * scoped to the activity. onActivityCreated then subscribes four observers, whose callbacks are
 * empty open hooks for subclasses. Pages push picks through onItemSelect, the confirm button
 * forwards the stored id and amount, and onDestroyView unsubscribes the observers and drops the
 * listeners.
 */
package com.solmetec.appclient.select_dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.solmetec.appclient.R
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.view.viewpager.NoScrollViewPager

/**
 * The pager adapter receives this instance as its SubSelectItemListener, which gives the pages a
 * path to write and read the current selection.
 */
open class BaseSelectDialog : DialogFragment(), View.OnClickListener, ViewPager.OnPageChangeListener,
        SubSelectItemListener {
    /**
     * Kept across onCreateView calls so that an inflated tree can be reused instead of rebuilt.
     */
    private var mView: View? = null
    /**
     * Set only when the attached context implements SubSelectDialogListener; otherwise the confirm
     * button dismisses without reporting anything.
     */
    private var listener: SubSelectDialogListener? = null
    private var dissListener: DialogInterface.OnDismissListener? = null
    /**
     * The JvmName on the getter avoids a JVM signature clash with the explicit getMAdapter
     * function below, since both would compile to getMAdapter().
     */
    @get:JvmName("mAdapterGet") var mAdapter: SelectItemPagerAdapter? = null
    fun getMAdapter() = mAdapter
    /**
     * Stays 0 until initViews computes it; onResume applies it to the window.
     */
    private var dialogHeight: Int = 0
    private var selectId: String? = null
    private var selectMony: String? = null
    /**
     * 1 and 2 choose the title and tab texts; any other value leaves the layout's own text.
     */
    private var selectType = 0
    private var mContext: FragmentActivity? = null
    private var viewModel: SelectDialogViewModel? = null
    private var selectData: SelectData? = null
    var subselect_dailog_pager: NoScrollViewPager? = null
    var subselect_dailog_tab1_tv: TextView? = null
    var subselect_dailog_tab2_tv: TextView? = null
    var subselect_dailog_tab1_vw: View? = null
    var subselect_dailog_tab2_vw: View? = null
    private var isSelect: Boolean = false


    interface SubSelectDialogListener {
        fun onItemSelect(selectType: Int,selectId: String, selectMony: String)
    }

    /**
     * Missing arguments fall back to selectId "", selectType 1 and selectMony "0", and the null
     * checks cover keys that are present with a null value.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        if (activity is SubSelectDialogListener) {
            mContext = activity as FragmentActivity
            listener = activity
        }
        selectId = arguments?.getString("selectId", "")
        if (selectId == null) {
            selectId = ""
        }
        selectType = arguments?.getInt("selectType", 1) ?: 1
        // Stays null when no "selectData" argument was given, but getCardList and getRedList
        // require it.
        selectData = arguments?.getSerializable("selectData") as SelectData?
        selectMony = arguments?.getString("selectMony", "0")
        if (selectMony == null) {
            selectMony = "0"
        }
    }

    /**
     * The keys written here must match the ones onAttach reads.
     */
    fun buildBunld(selectId: String, selectMony: String, selectType: Int, selectData: SelectData): Bundle {
        val bundle = Bundle()
        bundle.putString("selectId", selectId)
        bundle.putString("selectMony", selectMony)
        bundle.putInt("selectType", selectType)
        bundle.putSerializable("selectData", selectData)
        return bundle
    }

    fun setOnDismissListener(dissListener: DialogInterface.OnDismissListener) {
        this.dissListener = dissListener
    }

    /**
     * Forwards the dismissal to an optional external listener after the fragment's own handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dissListener != null) {
            dissListener!!.onDismiss(dialog)
        }
    }

    /**
     * Outside touches do not close the dialog, but the back key still cancels it. The transparent
     * window background lets the layout's root define the visible shape.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)
        isCancelable = true
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        // A view still attached to an old parent is detached and reused, with the adapter
        // recovered from its pager. A retained view without a parent is inflated again.
        if (mView != null) {
            if (mView!!.parent != null) {
                val parent = mView!!.parent as ViewGroup
                parent.removeView(mView)
                mAdapter = subselect_dailog_pager?.adapter as SelectItemPagerAdapter?
            } else {
                mView = inflater.inflate(R.layout.subselect_dailog, null)
                initViews()
            }
        } else {
            mView = inflater.inflate(R.layout.subselect_dailog, null)
            initViews()
        }
        val params = dialog!!.window!!.attributes
        dialog!!.window!!.attributes = params
        // Anchors the dialog to the bottom of the screen.
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        return mView!!
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume: full screen width, with the height set by initViews.
        dialog!!.window!!.setLayout(ToolUntil.getScreenWidth(), dialogHeight)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // viewModel is assigned in initViews during onCreateView, which runs before this callback.
        upDataUi()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dataselectstyle)
    }


    private fun initViews() {
        // Scoped to the activity, so the view model outlives this dialog and is shared with
        // anything else using the same activity.
        viewModel = ViewModelProviders.of(activity!!).get(SelectDialogViewModel::class.java)
        val root = mView?.findViewById<ConstraintLayout>(R.id.subselect_dailog_root)
        val title = mView?.findViewById<TextView>(R.id.subselect_dailog_title)
        subselect_dailog_pager = mView?.findViewById(R.id.subselect_dailog_pager)
        subselect_dailog_tab1_tv = mView?.findViewById(R.id.subselect_dailog_tab1_tv)
        subselect_dailog_tab2_tv = mView?.findViewById(R.id.subselect_dailog_tab2_tv)
        subselect_dailog_tab1_vw = mView?.findViewById(R.id.subselect_dailog_tab1_vw)
        subselect_dailog_tab2_vw = mView?.findViewById(R.id.subselect_dailog_tab2_vw)
        var lp = root!!.layoutParams
        // The dimension is truncated before it is doubled, so 182.5 pixels becomes 182 and then a
        // height of 364.
        dialogHeight = context!!.resources.getDimension(R.dimen.dimen_365px).toInt() * 2
        // A root with no layout params gets new ones that match the parent's width.
        if (lp == null) {
            lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dialogHeight)
        } else {
            lp.height = dialogHeight
        }
        root.layoutParams = lp
        if (selectType == 1) {
            title?.text = "优惠券"
        } else if (selectType == 2) {
            title?.text = "红包"
        }
        mView?.findViewById<AppImageView>(R.id.subselect_dailog_cancel)?.setOnClickListener(this)
        mView?.findViewById<TextView>(R.id.subselect_dailog_bnt)?.setOnClickListener(this)
        mView?.findViewById<LinearLayout>(R.id.subselect_dailog_tab1)?.setOnClickListener(this)
        mView?.findViewById<LinearLayout>(R.id.subselect_dailog_tab2)?.setOnClickListener(this)
        // childFragmentManager makes the pages children of this dialog. A page limit of 2 keeps
        // both pages alive while switching.
        mAdapter = SelectItemPagerAdapter(childFragmentManager, selectType, this)
        subselect_dailog_pager?.adapter = mAdapter
        subselect_dailog_pager?.offscreenPageLimit = 2
        subselect_dailog_pager?.addOnPageChangeListener(this)
        // A fresh pager is already at item 0, so this call reports no page change; tab styling is
        // therefore applied directly on the next line.
        selectPage(0)
        onTabChange(isSlect = true, ty1 = Typeface.DEFAULT_BOLD, ty2 = Typeface.DEFAULT)
    }

    /**
     * Tab 1 and tab 2 map to pager pages 0 and 1.
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.subselect_dailog_cancel) {
            onCancelClick()
        } else if (v.id == R.id.subselect_dailog_bnt) {
            onBntClick()
        } else if (v.id == R.id.subselect_dailog_tab1) {
            selectPage(0)
        } else if (v.id == R.id.subselect_dailog_tab2) {
            selectPage(1)
        }
    }

    /**
     * Null values are replaced before non-null strings go to the listener. Subclasses may override
     * this to change what confirming does.
     */
    open fun onBntClick() {
        if (selectId==null) {
            selectId = ""
        }
        if (selectMony==null) {
            selectMony = "0"
        }
        listener?.onItemSelect(selectType,selectId!!, selectMony!!)
        dismiss()
    }

    open fun onCancelClick() {
        dismiss()
    }

    /**
     * Called by the pages. The last call wins, and its values are what onBntClick forwards.
     */
    override fun onItemSelect(isSelect: Boolean, selectId: String, selectMony: String) {
        this.selectId = selectId
        this.selectMony = selectMony
        this.isSelect = isSelect
    }

    /**
     * Gives pages the stored id, or an empty string when none is set.
     */
    override fun getSelectId(): String {
        return selectId?:""
    }

    /**
     * observeForever is not tied to a lifecycle, so the same observer instances must be removed in
     * onDestroyView.
     */
    private fun upDataUi() {
        viewModel!!.getCardListData().observeForever(cardListObserver)
        viewModel!!.getCardErrData().observeForever(cardErrObserver)
        viewModel!!.getRedListData().observeForever(redListObserver)
        viewModel!!.getRedErrData().observeForever(redErrObserver)
    }

    /**
     * Kept in fields so that onDestroyView can remove exactly these instances.
     */
    var cardListObserver = Observer<Map<String, Any?>> {
        setCardList(it)
    }

    var cardErrObserver = Observer<ResponseData> {
        setCardErr(it)
    }

    var redListObserver = Observer<Map<String, Any?>> {
        setRedList(it)
    }

    var redErrObserver = Observer<ResponseData> {
        setRedErr(it)
    }

    /**
     * Empty hooks that subclasses override to fill pages or show errors.
     */
    open fun setCardList(it: Map<String, Any?>?) {

    }

    open fun setCardErr(it: ResponseData) {

    }

    open fun setRedList(it: Map<String, Any?>?) {

    }

    open fun setRedErr(it: ResponseData) {

    }

    /**
     * For example, count 3 and unCount 1 put (3) on the first tab and (1) on the second.
     */
    fun setTabText(count: Int, unCount: Int) {
        if (selectType == 1) {
            subselect_dailog_tab1_tv?.text = "可用优惠券($count)"
            subselect_dailog_tab2_tv?.text = "不可用优惠券($unCount)"
        } else if (selectType == 2) {
            subselect_dailog_tab1_tv?.text = "可用红包($count)"
            subselect_dailog_tab2_tv?.text = "不可红包($unCount)"
        }
    }

    /**
     * Jumps without animation; onPageSelected then restyles the tabs when the page actually
     * changes.
     */
    fun selectPage(current: Int) {
        subselect_dailog_pager?.setCurrentItem(current, false)
    }

    /**
     * Mirrors the subscriptions in upDataUi and runs before super. It requires that initViews has
     * set viewModel.
     */
    override fun onDestroyView() {
        mAdapter = null
        viewModel!!.getCardListData().removeObserver(cardListObserver)
        viewModel!!.getCardErrData().removeObserver(cardErrObserver)
        viewModel!!.getRedListData().removeObserver(redListObserver)
        viewModel!!.getRedErrData().removeObserver(redErrObserver)
        dissListener = null
        listener = null
        super.onDestroyView()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Page 0 bolds and selects tab 1; any other page bolds and selects tab 2.
     */
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            onTabChange(isSlect = true, ty1 = Typeface.DEFAULT_BOLD, ty2 = Typeface.DEFAULT)
        } else {
            onTabChange(isSlect = false, ty1 = Typeface.DEFAULT, ty2 = Typeface.DEFAULT_BOLD)
        }
    }

    /**
     * The selected flags on the text and indicator views let their state-based drawables and
     * colors switch together.
     */
    private fun onTabChange(isSlect: Boolean, ty1: Typeface, ty2: Typeface) {
        subselect_dailog_tab1_tv?.isSelected = isSlect
        subselect_dailog_tab1_vw?.isSelected = isSlect
        subselect_dailog_tab1_tv?.typeface = ty1

        subselect_dailog_tab2_tv?.isSelected = !isSlect
        subselect_dailog_tab2_vw?.isSelected = !isSlect
        subselect_dailog_tab2_tv?.typeface = ty2

    }

    /**
     * Only when useCoupon is true does this request data, mapping type 3 to shopType "1", type 4
     * to "2" and any other type to "0". Otherwise both pages show the empty state, and both must
     * already exist.
     */
    fun getRedList() {
        if (selectData!!.useCoupon == true) {
            var shopType = "0"
            if (selectData?.type == 3) {
                shopType = "1"
            } else if (selectData?.type == 4) {
                shopType = "2"
            }
            var shopId = selectData?.shopId!!
            var orderPrice = selectData?.orderPrice!!
            viewModel!!.getValidUserRedPacket(shopId, orderPrice, shopType)
        } else {
            mAdapter!!.getItemByPosition(0)!!.showView(CallBackType.EMPTY)
            mAdapter!!.getItemByPosition(1)!!.showView(CallBackType.EMPTY)
        }
    }

    /**
     * Passes type, shopId, jsonStr and adCode straight through. When useCoupon is not true, pages
     * that do not exist yet are simply skipped rather than required.
     */
    fun getCardList() {
        if (selectData!!.useCoupon == true) {
            var intValue = selectData?.type!!
            var shopId = selectData?.shopId!!
            var jsonStr = selectData?.jsonStr!!
            var adCode = selectData?.adCode!!
            viewModel!!.getValidUserCard(intValue, shopId, jsonStr, adCode)
        } else {
            mAdapter?.getItemByPosition(0)?.showView(CallBackType.EMPTY)
            mAdapter?.getItemByPosition(1)?.showView(CallBackType.EMPTY)
        }
    }
}
