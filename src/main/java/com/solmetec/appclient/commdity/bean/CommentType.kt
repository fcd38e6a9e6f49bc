/*
 * Holds review counts per category and turns them into filter tab labels.
 */
package com.solmetec.appclient.commdity.bean

//评论分类统计
class CommentType {
    var all = 0       //全部评论
    var hasImg = 0     //有图评论
    var good = 0       //好评
    var normal = 0     //中评
    var bad = 0        //差评
    var noImg = 0      //无图评论


    /**
     * Builds five labels in a fixed order. Each label after the first has its count appended
     * directly, so hasImg=3 gives 有图3.
     */
    fun toArray():MutableList<String>{
        val strArr = ArrayList<String>()
        strArr.add("全部")

        strArr.add("有图${hasImg}")
        strArr.add("好评${good}")
        strArr.add("中评${normal}")
        strArr.add("差评${bad}")
        return  strArr
    }

}
