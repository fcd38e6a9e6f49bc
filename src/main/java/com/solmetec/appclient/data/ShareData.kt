/*
 * Holds the content of a share: title, summary, target URL and thumbnail, plus appId and miniPId.
 * Constructors that omit appId or miniPId fill fixed defaults, and omitted text fields become
 * empty strings, so no field is ever null.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class ShareData: Serializable {

    var appId: String
    var miniPId: String
    var title: String
    var summary: String
    var targetUrl: String
    var thumb: String


    constructor() {

        appId = "YOUR_WECHAT_APP_ID"
        miniPId = "YOUR_MINI_PROGRAM_ID"
        title = ""
        summary = ""
        targetUrl = ""
        thumb = ""
    }

    constructor(title: String, summary: String, thumb: String
    ) {
        appId = "YOUR_WECHAT_APP_ID"
        miniPId = "YOUR_MINI_PROGRAM_ID"
        this.title = title
        this.summary = summary
        this.targetUrl = ""
        this.thumb = thumb
    }

    constructor(title: String, summary: String, targetUrl: String, thumb: String
                ) {
        appId = "YOUR_WECHAT_APP_ID"
        miniPId = "YOUR_MINI_PROGRAM_ID"
        this.title = title
        this.summary = summary
        this.targetUrl = targetUrl
        this.thumb = thumb
    }

    /**
     * Every parameter is a String, so a swapped order still compiles. Here miniPId comes second,
     * after title, unlike the six-argument form, where appId leads and miniPId is third.
     */
    constructor(title: String, miniPId: String, summary: String, targetUrl: String, thumb: String
                ) {
        appId = "YOUR_WECHAT_APP_ID"
        this.title = title
        this.miniPId = miniPId
        this.summary = summary
        this.targetUrl = targetUrl
        this.thumb = thumb
    }

    constructor(appId: String, title: String, miniPId: String, summary: String, targetUrl: String, thumb: String
                )  {
        this.appId = appId
        this.title = title
        this.miniPId = miniPId
        this.summary = summary
        this.targetUrl = targetUrl
        this.thumb = thumb
    }

    /**
     * Lists all six fields in declaration order, each quoted.
     */
    override fun toString(): String {
        return "ShareData(appId='$appId', miniPId='$miniPId', title='$title', summary='$summary', targetUrl='$targetUrl', thumb='$thumb')"
    }


}
