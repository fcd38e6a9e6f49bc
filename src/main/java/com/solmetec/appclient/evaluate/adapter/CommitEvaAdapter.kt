/*
 * Backs a review form in which row 0 is a shop-level row. When commitEvaType is 0, each later row
 * is one ordered goods item, so the row count is always one more than the goods list. Rows report
 * edits through the OnItemDataChangeListener callbacks, which record text, rating and image paths
 * per position in changeDatas. Binding reads that map back, so recycled views show what the user
 * entered. Image picking goes out through the fragment, results come back via onActivityResult or
 * deleteImage, and a payload bind refreshes only the image area. getNetData turns the map into
 * request parameters.
 */
package com.solmetec.appclient.evaluate.adapter

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.solmetec.appclient.R
import com.solmetec.appclient.evaluate.ChangeData
import com.solmetec.appclient.evaluate.CommitEvaFragment
import com.solmetec.appclient.evaluate.listener.OnItemDataChangeListener
import com.solmetec.appclient.evaluate.view.BaseCommitEvaLayout
import com.solmetec.appclient.evaluate.view.CommitEvaItemLayout
import com.solmetec.appclient.evaluate.view.CommitEvaShopLayout
import com.solmetec.appclient.order.bean.OrderGoodsBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.luck.picture.lib.entity.LocalMedia

class CommitEvaAdapter(context:Context, commitEvaType:Int, goodsList:List<OrderGoodsBean>, fragment: CommitEvaFragment) : BaseRvAdapter<OrderGoodsBean>(context), OnItemDataChangeListener {

    /**
     * Type 0 means goods rows follow the shop row. Any other value makes every row use the shop
     * layout and makes getItem return null.
     */
    private var commitEvaType: Int? = commitEvaType
    /**
     * Keyed "position_" plus adapter position. Entries are created by onChange or when an image is
     * added, so a row the user never touched has none.
     */
    private var changeDatas: MutableMap<String, ChangeData>? = null
    /**
     * Receives the image-pick requests built in toSelect.
     */
    private var fragment: CommitEvaFragment? = fragment
    /**
     * Creates the map here, so the later changeDatas!! reads do not fail on null after
     * construction.
     */
    init{
        setList(goodsList)
        changeDatas= hashMapOf()
    }
    /**
     * Shifts by one to skip the shop row. With commitEvaType 0, position 1 returns goods 0 and
     * position 3 returns goods 2. Position 0, and every row of other types, yields null.
     */
    override fun getItem(position: Int): OrderGoodsBean?{
        if(commitEvaType==0 && position!=0){
            return super.getItem(position-1)
        }else{
            return null
        }
    }
    /**
     * Adds the shop row, so 3 goods give 4 rows.
     */
    override fun getItemCount(): Int {
        return super.getItemCount()+1
    }
    /**
     * Type 1 is the shop layout and type 2 the goods layout. onCreateViewHolder and
     * setHolderDataChange pick the layout and view id from this value.
     */
    override fun getItemViewType(position: Int): Int {
        return if(commitEvaType==0&&position!=0){
            2
        }else {
            1
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType:Int): ItemView {
        if(viewType==1){
            return ItemView.create(parent.context,parent, R.layout.commiteva_item_one)
        }else {
            return ItemView.create(parent.context,parent, R.layout.commiteva_item_two)
        }
    }
    /**
     * An empty payload list triggers a full bind. Otherwise only the first payload is read, as a
     * command string for a partial image refresh.
     */
    override fun onBindViewHolder(holder: ItemView, position: Int, payloads: MutableList<Any>) {
        if(payloads.isNullOrEmpty()){
            var itemData=getItem(position)
            if(getItemViewType(position)==1){
                bindShopData(holder,itemData,position )
            }else {
                bindGoodsData(holder,itemData,position)
            }
        }else{
            var payload=payloads.get(0).toString()
            setHolderDataChange(holder,position,payload)
        }
    }
    /**
     * "removeItemImg" removes the image at the entry's imgPosition, and "notifyItemImg" passes the
     * entry's stored paths to the row view. Any other payload, or a row without an entry, leaves
     * the view unchanged.
     */
    private fun setHolderDataChange(holder: ItemView,position: Int,payload: String) {
        var itemType= getItemViewType(position)
        var itemShowView: BaseCommitEvaLayout?
        if (itemType == 1) {
            itemShowView = holder.getView<BaseCommitEvaLayout>(R.id.commiteva_item_one_view)
        } else {
            itemShowView = holder.getView<BaseCommitEvaLayout>(R.id.commiteva_item_two_view)
        }
        var item=changeDatas!!.get("position_"+position)
        if (payload=="removeItemImg") {
            if(item!=null){
                var imgPo=item.imgPosition
                itemShowView?.removeImage(imgPo)
            }
        } else if (payload=="notifyItemImg") {
            if(item!=null){
                var itemPosition=item.getItemPosition()
                var imgPosition=item.imgPosition
                var showImgs=item.getPathsList()
                itemShowView?.parseIntentData(itemPosition, imgPosition, showImgs)
            }
        }
    }
    /**
     * A row view calls this on edits. The entry is created on the first change, then content and
     * rating are overwritten each time while images already stored are kept.
     */
    override fun onChange(position: Int,content:String,rating:Float) {
        var item=changeDatas!!.get("position_"+position)
        if(item==null){
            item= ChangeData(position)
        }
        item.setRating(rating)
        item.content = content
        changeDatas?.put("position_"+position,item)
    }
    /**
     * Passes the current media for the tapped slot when that slot already holds an image,
     * otherwise an empty list. With two stored paths, imgPosi 1 sends one item and imgPosi 2 sends
     * none, which marks a new slot.
     */
    override fun toSelect(itemPosition:Int,imgPosi:Int) {
        var select = ArrayList<LocalMedia>()
        var item=changeDatas!!.get("position_"+itemPosition)
        var paths:List<String>
        if(item==null || item.getPathsList()==null){
            paths= arrayListOf<String>()
        }else{
            paths= item.getPathsList()!!
        }
        if (imgPosi < paths.size) {
            select.add(item!!.getMedia(imgPosi))
        }
        fragment?.toSelect(itemPosition,imgPosi,select)
    }
    /**
     * itemData must be non-null, so this is only reached for type 2 rows, where getItem resolves a
     * goods item. The listener is set on every bind because views are recycled. Stored content,
     * grade and paths, if present, go to the view so it shows this position's input.
     */
    private fun bindGoodsData(holder: ItemView, itemData:OrderGoodsBean?, position:Int) {
        var itemTwoView = holder.getView<CommitEvaItemLayout>(R.id.commiteva_item_two_view)
        itemTwoView.setDataChangeListener(this@CommitEvaAdapter)
        var item=changeDatas!!.get("position_"+position)
        itemTwoView.setGoodsInfo(itemData!!.goodsImg,position)
        if (item!=null) {
            var content = item.content
            var rating = item.grade
            var showImgs = item.getPathsList()
            itemTwoView.setOldShowInfo(content,rating,showImgs)
        }
    }
    /**
     * Same restore step as bindGoodsData, but the shop layout gets the position and commitEvaType
     * instead of goods data.
     */
    private fun bindShopData(holder: ItemView, itemData:OrderGoodsBean?, position:Int){
        var itemOneView = holder.getView<CommitEvaShopLayout>(R.id.commiteva_item_one_view)
        itemOneView.setDataChangeListener(this@CommitEvaAdapter)
        var item=changeDatas!!.get("position_"+position)
        itemOneView.setShopInfo(position,commitEvaType)
        if (item!=null) {
            var content = item.content
            var rating = item.grade
            var showImgs = item.getPathsList()
            itemOneView.setOldShowInfo(content,rating,showImgs)
        }
    }
    /**
     * Builds the submit parameters: orderCode, the grade of row 0, and row 0's content and imgUrls
     * only when AppUntil.isStrNull rejects them. Row 0 must have an entry, since it is read with
     * !!. For type 0 it also adds evaluateGoodsJson, a JSON array with one object per goods row
     * that has an entry.
     */
    fun getNetData(orderCode:String): Map<String, String> {
        var netData = HashMap<String, String>()
        var item=changeDatas!!.get("position_"+0)
        netData.put("orderCode",orderCode)
        netData.put("grade",item!!.grade.toString()+"")

        var content=item.content

        if (!AppUntil.isStrNull(content)) {
            netData.put("content", content!!)
        }
        var path=item.getPath()

        if (!AppUntil.isStrNull(path)) {
            netData.put("imgUrls",path!!)
        }
        if (commitEvaType != null && commitEvaType==0) {
            var list= mutableListOf<HashMap<String, Any?>>()
            // Walks every goods row and skips rows with no entry. Entry i pairs with goods list
            // index i-1, e.g. position 3 sends goods 2.
            for ( i in 1 until getItemCount()) {
                var map= hashMapOf<String, Any?>()
                var itemMap=changeDatas!!.get("position_"+i) ?: continue
                var content=itemMap!!.content

                if (!AppUntil.isStrNull(content)) {
                    map.put("content", content!!)
                }
                // Goods rows send getJAPath, while row 0 sends getPath, and imgUrls is put for
                // every goods row whatever its value.
                var imgpath = itemMap.getJAPath()
                map.put("imgUrls", imgpath)
                var goodItem=this.list.get(i-1) as OrderGoodsBean
                map.put("goodsId", goodItem.goodsId)
                map.put("goodsName", goodItem.goodsName)
                map.put("goodsDefImg", goodItem.goodsImg)
                map.put("grade", (itemMap.grade))
                list.add(map)
            }
            var jsonStr = JSON.toJSONString(list)
            Log.i("json",jsonStr)
            netData.put("evaluateGoodsJson", jsonStr)
        }
        return netData
    }

    fun isHasContent(): Boolean {
        // Walks every row and skips rows with no entry. True as soon as any row's content passes
        // AppUntil.isStrNull.
        for ( i in 0 until getItemCount()) {
            var itemMap=changeDatas!!.get("position_"+i) ?: continue
            var content=itemMap!!.content
            if (!AppUntil.isStrNull(content)) {
                return true
            }
        }
        return false
    }
    /**
     * Does nothing when the row has no entry. Otherwise it removes the image at imgPosition and
     * clears the entry's imgPosition to -1.
     */
    fun remove(itemPosition:Int,imgPosition:Int) {
        var item=changeDatas!!.get("position_"+(itemPosition))
        Log.i("json","item"+item)
        item?.removeImgItem(imgPosition)
        item?.let { changeDatas?.put("position_"+(itemPosition),it) }
        item?.imgPosition=-1
    }
    /**
     * Row listener callback that does the same as remove.
     */
    override fun deleteImage(itemPosition: Int, imgPosi: Int) {
        remove(itemPosition, imgPosi)
    }
    /**
     * Stores an uploaded remote path together with its LocalMedia at slot imgPosition of the row.
     */
    fun onActivityResult(itemPosition:Int,imgPosition:Int,remotePath: String, loacal: LocalMedia) {
        var item=changeDatas!!.get("position_"+(itemPosition)) ?: ChangeData(itemPosition)
        // Creates the entry if the row has none yet. After the path is stored, imgPosition is reset
        // to -1.
        item?.addPath(imgPosition,remotePath,loacal)
        item?.let { changeDatas?.put("position_"+(itemPosition),it) }
        item?.imgPosition=-1
    }
}
