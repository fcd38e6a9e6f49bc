/*
 * Serializable holder for the home page's shop count, category and theme lists, articles and top
 * and middle banners. Each list getter returns the stored list or, when it is null, stores and
 * returns a new empty list, so later calls share one instance.
 */
package com.solmetec.appclient.home.bean

import com.solmetec.appclient.data.BannerBean
import com.solmetec.appclient.event.bean.TypeListItemData

import java.io.Serializable

/**
 * 首页所有信息返回bean
 */
class HomeAllInfoBean:Serializable {
    var shopCount: Int? = 0
    var category: MutableList<TypeListItemData>? = null
    var thematic: MutableList<TypeListItemData>? = null
    var article: MutableList<HomeArticleInfo>? = null
    var topAd: MutableList<BannerBean>? = null
    var middleAd: MutableList<BannerBean>? = null
    val shopCounts:Int
    get() = shopCount?:0
    fun getBannerInfo():MutableList<BannerBean>{
        return  topAd?: (mutableListOf<BannerBean>().also { topAd=it })
    }
    fun getThemeList():MutableList<TypeListItemData>{
        return  thematic?: (mutableListOf<TypeListItemData>().also { thematic=it })
    }
    fun getTypeList():MutableList<TypeListItemData>{
        return  category?: (mutableListOf<TypeListItemData>().also { category=it })
    }
    fun getMiddleAdList():MutableList<BannerBean>{
        return  middleAd?: (mutableListOf<BannerBean>().also { middleAd=it })
    }
    fun getArticleList():MutableList<HomeArticleInfo>{
        return  article?: (mutableListOf<HomeArticleInfo>().also { article=it })
    }

    /**
     * True when the theme, type or middle ad lists hold any entry; top banners and articles are
     * not counted, and each call fills null lists with empty ones.
     */
    fun isNotEmpty():Boolean{
        return  (getThemeList().size+getTypeList().size+getMiddleAdList().size)>0
    }

}
