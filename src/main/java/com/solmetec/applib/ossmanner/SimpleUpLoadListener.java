/*
 * No-op implementation of OssHelper.UpLoadListener, so a caller can override only the callbacks it
 * needs. Every body is empty, so any callback left alone does nothing, including failures.
 */
package com.solmetec.applib.ossmanner;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.List;

public class SimpleUpLoadListener implements OssHelper.UpLoadListener {
    @Override
    public void onProgress(int index, PutObjectRequest request, long currentSize, long totalSize) {

    }

    @Override
    public void onSuccess(int number, List<String> paths) {

    }

    @Override
    public void onFailure(int index, PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

    }
}
