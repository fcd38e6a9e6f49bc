/*
 * Holds one product review with reviewer, shop, order and goods fields, and maps the numeric grade
 * to a text label.
 */
package com.solmetec.appclient.commdity.bean

// 商品评价
class GoodsComment {
    /**
     * The grade is a Double that defaults to 1.0. Only the whole values 1 to 5 have a label.
     */
    var grade = 1.toDouble()           //好评等级 1-5 1：差，2：较差，3：一般，4：较好，5：非常好
    var createDate = ""                    //评价时间
    var read: Boolean = false              //是否已读
    var userName: String? = null           //用户名
    var userHead: String? = null           //用户头像
    var content: String? = null            //评价内容
    /**
     * Starts as an empty list, so the field is never null.
     */
    var imgUrls: ArrayList<String> = ArrayList()           //评价图
    var shopName: String? = null           //店铺名称
    var shopType = 0                      //店铺类型
    var userCode = 0                       //用户编号
    var orderCode = ""                     //订单编号
    var idVal: String? = null              //商品评价唯一标识
    var goodsId: Long = 0                  //商品id
    var goodsName: String = ""             //商品名字
    var sellerCode = 0                     //商家编号
    var state = 0                          //状态
    var goodsDefImg: String? = null         //商品默认图片
    var top = 0                           //置顶

    //评价等级描述
    val graDescribe: String
        get() {
            // The grade is converted to Float and compared with whole numbers. A grade of 4.0
            // gives 较好, while 4.5 or 0 falls through to an empty string.
            val grade = grade.toFloat()
            if (grade == 1f) {
                return "差"
            }
            if (grade == 2f) {
                return "较差"
            }
            if (grade == 3f) {
                return "一般"
            }
            if (grade == 4f) {
                return "较好"
            }
            return if (grade == 5f) {
                "非常好"
            } else ""

        }
}
