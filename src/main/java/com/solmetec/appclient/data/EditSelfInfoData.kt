/*
 * Bundles a SelfInfoData being edited with the optional okgo post request that sends it and an
 * integer code for the kind of edit.
 */
package com.solmetec.appclient.data

import com.solmetec.appclient.net.Result
import com.lzy.okgo.request.PostRequest

class EditSelfInfoData {
    var info = SelfInfoData()
    var req: PostRequest<Result<String>>? = null
    var edit_info_type = 0

    constructor() {}
    constructor(
        info: SelfInfoData,
        req: PostRequest<Result<String>>?,
        edit_info_type: Int
    ) {
        this.info = info
        this.req = req
        this.edit_info_type = edit_info_type
    }
}
