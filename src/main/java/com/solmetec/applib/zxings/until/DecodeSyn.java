/*
 * Decodes an image file off the main thread: doInBackground hands the first path to DecodeUtils,
 * and onPostExecute reports the outcome on the main thread through the callback.
 */
package com.solmetec.applib.zxings.until;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.solmetec.applib.zxings.bean.ResultBean;
import com.solmetec.applib.zxings.decode.DecodeImgCallback;

public class DecodeSyn extends AsyncTask<String, Void, ResultBean> {

    private DecodeImgCallback callback;

    public DecodeSyn(DecodeImgCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ResultBean doInBackground(String... params) {
        DecodeUtils utils = new DecodeUtils();
        return utils.deCodeBarForPath(params[0]);
    }

    @Override
    protected void onPostExecute(ResultBean s) {
        super.onPostExecute(s);
        dealBack(s);
    }

    private void dealBack(ResultBean result) {
        // A null result and one with empty text both count as failure, so the callback only gets
        // beans holding decoded text.
        if (result == null
                ) {
            callback.onImageDecodeFailed();
        } else if (TextUtils.isEmpty(result.resultData)) {
            callback.onImageDecodeFailed();
        }  else {

            callback.onImageDecodeSuccess(result);
        }
    }
}
