package com.solmetec.applib.ossmanner;

import static org.junit.Assert.assertEquals;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Uploading photos (reviews, feedback, avatar) through the OSS client. */
@RunWith(RobolectricTestRunner.class)
public class OssHelperTest {

    @Test
    public void anEmptyPhotoListUploadsNothingAndReportsNothing() {
        final List<String> calls = new ArrayList<>();
        OssHelper helper = OssHelper.getInstance().init(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:9", "bucket", "http://127.0.0.1:9/sts/getKey", "tok");
        helper.ossUploads(new ArrayList<String>(), 1, new OssHelper.UpLoadListener() {
            @Override
            public void onProgress(int index, PutObjectRequest request, long currentSize, long totalSize) {
                calls.add("progress");
            }

            @Override
            public void onSuccess(int number, List<String> paths) {
                calls.add("success");
            }

            @Override
            public void onFailure(int index, PutObjectRequest request, ClientException c, ServiceException s) {
                calls.add("failure");
            }
        }, "https://cdn", true);
        assertEquals(0, calls.size());
    }
}
