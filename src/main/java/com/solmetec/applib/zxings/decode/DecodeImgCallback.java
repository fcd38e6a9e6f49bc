/*
 * Receives the outcome of decoding an image: failure, or a ResultBean on success.
 */
package com.solmetec.applib.zxings.decode;

import com.solmetec.applib.zxings.bean.ResultBean;

public interface DecodeImgCallback {
    void onImageDecodeFailed();

    void onImageDecodeSuccess(ResultBean result);
}
