/*
 * Top-level helpers compile into a class named TestUtilKt for Java callers. They include a lazily
 * computed value, extensions on BB, MutableList and String, and a main that parses JSON into
 * TestData with fastjson. The rest are small examples of null handling and casts.
 */
@file:JvmName("TestUtilKt")

package com.solmetec.applib.until

import com.alibaba.fastjson.util.ParameterizedTypeImpl
import java.lang.reflect.Type

const val address = "192.168.0.165:9000"

val s:Int by lazy {
    150
}

fun BB.gan() {
    println("bbbbbb")
}
fun String.toDoubleNum(){



}
fun BB.getExtson():String{
    return "gg"

}

//给 MutableList<Int> 添加 swap 函数：
fun MutableList<Int>.swap(index1: Int, index2: Int) {
    val tmp = this[index1] // “this”对应该列表
    this[index1] = this[index2]
    this[index2] = tmp
}

fun main(args: Array<String>) {

    val s: String = "{\"success\":true,\"msg\":\"success\",\"code\":200,\"data\":[\"wechatpay_v3\"]}"
    var aa = com.alibaba.fastjson.JSON.parseObject(s, TestData::class.java)
    println("a1=" + aa.a1 + "a2=" + aa.a2 + "a3=" + aa.info?.firstOrNull()?.b1)
}


private fun buildType(types: Array<Type?>?): Type? {
    var beforeType: ParameterizedTypeImpl? = null
    if (types == null || types.isEmpty()) return beforeType
    // Nesting runs from the last type inward. For [A, B, C] the first pass builds B<C> and the
    // second builds A<B<C>>. With a single type the loop never runs, so null is returned.
    for (i in types.size - 1 downTo 1) {
        val brefore = if (beforeType == null) types[i] else beforeType
        beforeType = ParameterizedTypeImpl(arrayOf<Type?>(brefore), null, types[i - 1])
    }
    return beforeType
}

fun method3(): Int? {
    val kk="ccvv"
    return kk!!.length
}


fun method4() {
    val list = arrayOf(1, 2, null, 5, 16, null)
    list.forEach { it?.let { println(it) } }
}
fun method5() {
    val kk="ttyui"
    val k1=if(kk!!.isNotEmpty()){kk}else{"-1"}

    println(k1)
}
fun method6():Int? {
    val o:Any="56"

    // The safe cast yields null because the value is a String, not an Int.
    return  o as? Int
}
fun method7() {
    println(s)

}
