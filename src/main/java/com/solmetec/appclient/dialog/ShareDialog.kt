/*
 * Builds and shows a bottom sheet of share targets in a grid, and hands the tapped target to
 * AppUntil.toShareMini with the share data, the listener and the isDetail flag. Calls must follow
 * an order: builder() creates the Dialog, then the setters and addShareItem or setShareMedia fill
 * shareItemList, and show() builds the adapter from that list before showing. Tapping a target or
 * cancel dismisses the Dialog and sets it to null, so builder() has to run again before another
 * show().
 */
package com.solmetec.appclient.dialog

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.view.custlistview.MyGridView

class ShareDialog( private var context: Context,  private var shareData: Map<String,String>, private var listener: SharesListener, private var isDetail: Boolean) {
    /**
     * Null before builder() and again after a tap or cancel; the methods that use dialog!! need it
     * set.
     */
    internal var dialog: Dialog? = null
    private var dialog_share_gv: MyGridView? = null
    private var dialog_share_cancel: TextView? = null

    private val display: Display
    /**
     * Built again on every show() from shareItemList as it stands at that moment, including a null
     * list if no items were added.
     */
    private var adapter: BaselistAdapter<ShareItem>? = null
     //分享的内容
      private var shareItemList: MutableList<ShareItem>? = null

    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
    }

    fun builder(): ShareDialog {
        // 获取Dialog布局
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null)

        // 设置Dialog最小宽度为屏幕宽度
        view.minimumWidth = display.width

        // 获取自定义Dialog布局中的控件
        dialog_share_gv = view.findViewById(R.id.dialog_share_gv)
        dialog_share_cancel = view.findViewById(R.id.dialog_share_cancel)



        // 定义Dialog布局和参数
        dialog = Dialog(context, R.style.ActionSheetDialogStyle)
        dialog!!.setContentView(view)
        val dialogWindow = dialog!!.window!!
        // The view's minimum width equals the screen width, and the window is pinned bottom-left
        // with zero offsets, so the sheet runs along the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT or Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp

        return this
    }

    fun setCancelable(cancel: Boolean): ShareDialog {
        dialog!!.setCancelable(cancel)
        return this
    }

    fun dismiss(){
        dialog?.dismiss()
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): ShareDialog {
        dialog!!.setCanceledOnTouchOutside(cancel)
        return this
    }

    /**
     *
     * 添加分享的内容
     * @param name  标题
     * @param draw 图标
     * @param media_type 类型
     */
    fun addShareItem(name: String, draw: Int,media_type:Int): ShareDialog {
        // Creates the list on first use; each call appends, duplicates included, in display order.
        if (shareItemList == null) {
            shareItemList = mutableListOf()
        }
        shareItemList!!.add(ShareItem(name, draw,media_type))
        return this
    }

    /**
     *
     * 设置分享内容采用公共的分享内容
     */
    fun setShareMedia(): ShareDialog {
        // Replaces any earlier items with a new mutable copy of the common list.
        shareItemList = AppUntil.getShareItemList().toMutableList()
        return this
    }

    /**
     *
     * @param list 设置分享内容
     */
    fun setShareMedia(list: MutableList<ShareItem>?): ShareDialog {
        // A null list keeps the current items. A non-null list is stored as is, so changes made to
        // it before show() appear in the grid.
        if (list !=null)
            shareItemList = list
        return this
    }


    /**
     * The click handler reads shareData at tap time, so a change made before the tap is what gets
     * shared.
     */
    fun setShareData(shareData:MutableMap<String,String>):ShareDialog {
        this.shareData = shareData
        return this
    }



    private fun setSheetItems() {
        adapter = object : BaselistAdapter<ShareItem>(context, shareItemList, R.layout.share_item) {
            override fun convert(viewHolder: BHelper?, item: ShareItem?, position: Int, itemCount: Int) {
                viewHolder!!.setText(R.id.share_item_tv, item!!.name)
                viewHolder.setImageResource(R.id.share_item_icon, item.draw)
                viewHolder.itemView.setOnClickListener( object : View.OnClickListener{
                    override fun onClick(it: View?) {
                        // The isShowing check, together with clearing dialog, makes a second tap
                        // after dismiss do nothing; sharing starts only once the sheet is closed.
                        if (dialog != null && dialog!!.isShowing) {
                            dialog!!.dismiss()
                            dialog = null
                            AppUntil.toShareMini(context, item.media_type, shareData, listener, isDetail!!)
                        }
                    }
                })
            }
        }
        dialog_share_gv!!.adapter = adapter

        dialog_share_cancel!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                    dialog = null
                }
            }

        })

    }

    /**
     * setSheetItems uses the grid and cancel views that builder() found, so builder() must run
     * first.
     */
    fun show() {
        setSheetItems()
        dialog!!.show()
    }


    /**
     * Holds the label, the icon resource and the media_type that a tap passes to toShareMini.
     */
    class ShareItem(var name:String,var draw:Int,var media_type: Int){

    }


}
