/*
 * Uploads local files to an OSS bucket through one shared client. init must run first, because it
 * builds the client that ossUpload uses and sets bucketName. Its credential provider gets
 * temporary credentials by POSTing the token to urlpath. ossUploads goes through a list one file
 * at a time: each ossUpload success adds the returned path to uploadedPaths and starts the next
 * file, and the caller's listener hears only the final success or the first failure.
 */
package com.solmetec.applib.ossmanner;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Process-wide singleton around one OSS client. uploadedPaths and number are shared upload state, so only
 * one ossUploads batch should run at a time.
 */
public class OssHelper {
    private OSS oss;
    private String bucketName;
    /**
     * Every object key is keyPath + "/" + current millis + file suffix.
     */
    private String keyPath = "jlc_head_img";
    OSSAsyncTask task;

    private OssHelper() {

    }

    /**
     * Holder-class idiom: the JVM creates the instance lazily and only once, when OssInstance is
     * first loaded.
     */
    public static OssHelper getInstance() {
        return OssInstance.instance;
    }

    private static class OssInstance {
        private static final OssHelper instance = new OssHelper();
    }

    /**
     * urlpath: STS 凭证服务地址
     */
    public OssHelper init(Context context, String endpoint, String bucketName, String urlpath, String token) {
        // The client is built only on the first call; later calls ignore endpoint, urlpath and
        // token but still replace bucketName.
        if (oss == null) {
            // Each call to getFederationToken makes a fresh POST to urlpath; no credentials are
            // cached here.
            OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() throws ClientException {
                    try {
                        URL stsUrl = new URL(urlpath);
                        HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);// 设置允许输出
                        conn.setDoInput(true);
                        conn.setUseCaches(false);// 设置不用缓存
                        conn.setRequestProperty("Connection", "Keep-Alive");
                        conn.setRequestProperty("Charset", "UTF-8");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // The token travels URL-encoded in a request header; no request body is
                        // written.
                        conn.setRequestProperty("token", URLEncoder.encode(token, "UTF-8"));
                        conn.connect();
                        String input = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
                        // Expects a JSON reply whose "data" object holds four strings. If "data"
                        // or any key is missing, the resulting exception is caught below and
                        // rethrown as a ClientException.
                        JSONObject jsonObjs = new JSONObject(input).optJSONObject("data");
                        String ak = jsonObjs.getString("accessKeyId");
                        String sk = jsonObjs.getString("accessKeySecret");
                        String securityToken = jsonObjs.getString("securityToken");
                        String expiration = jsonObjs.getString("expiration");
                        return new OSSFederationToken(ak, sk, securityToken, expiration);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new ClientException(e);
                    }
                }
            };
            // 15 s connection and socket timeouts, at most 9 concurrent requests and one retry
            // after a failure.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(9); // 最大并发请求数
            conf.setMaxErrorRetry(1); // 失败后最大重试次数
            oss = new OSSClient(context, endpoint, credentialProvider, conf);
        }
        this.bucketName = bucketName;
        return OssInstance.instance;
    }
    /**
     * Collects result paths across the chained calls; it is emptied only when ossUploads is called
     * with isClear true.
     */
    ArrayList<String> uploadedPaths = new ArrayList<>();

    /**
     * 1-based position of the file being uploaded.
     */
    int number = 1;//当前上传第几张

    /**
     *
     *  path 要上传的照片集合
     *  numbers 开始上传哪张
     *
     */

    public void ossUploads(final List<String> path, int numbers, final UpLoadListener listener, final String prefixPath,boolean isClear) {
        // numbers is 1-based and must lie between 1 and path.size(), or path.get throws. For
        // example, with 3 files and numbers 1, each success raises number to 2, 3 and then 4;
        // since 4 > 3, the caller's onSuccess fires.
        number = numbers;
        if(isClear){
            uploadedPaths.clear();
        }
        // A null or empty list starts nothing, and the listener is never called.
        if (path != null && path.size() > 0) {
            int pat = numbers - 1;
            // Progress from the inner listener is discarded, so the caller's onProgress is never
            // called through ossUploads.
            ossUpload(number, path.get(pat), new UpLoadListener() {
                @Override
                public void onProgress(int index, PutObjectRequest request, long currentSize, long totalSize) {

                }

                @Override
                public void onSuccess(int index, List<String> paths) {
                    // Each ossUpload success delivers a one-element list.
                    uploadedPaths.addAll(paths);
                    number++;
                    if (number > path.size()) {
                        // Called once, after the last file, with uploadedPaths itself; a later call with
                        // isClear true empties that same list.
                        listener.onSuccess(index, uploadedPaths);
                    } else {
                        // The next file starts from the previous upload's completion callback, so
                        // uploads run strictly one after another; isClear false keeps the paths
                        // gathered so far.
                        ossUploads(path, number, listener, prefixPath,false);//递归
                    }
                }

                @Override
                public void onFailure(int index, PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // A failure ends the chain. index is the failing file's 1-based position, so
                    // passing it back as numbers with isClear false resumes from that file.
                    listener.onFailure(index, request, clientExcepion, serviceException);
                }
            }, prefixPath);

        }
    }


    public OSSAsyncTask ossUpload(final int index, String strPath, final UpLoadListener listener, final String prefixPath) {

        ObjectMetadata objectMeta = new ObjectMetadata();
        final String timeStr =    System.currentTimeMillis()+"";
       // The suffix keeps the dot, so "/x/a.jpg" gives ".jpg". A path with no dot makes
       // lastIndexOf return -1, and substring then throws.
       final String suffix = strPath.substring(strPath.lastIndexOf("."));
        final String objectKey = keyPath + "/" + timeStr + suffix;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, strPath);
        put.setMetadata(objectMeta);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (listener != null) {
                    listener.onProgress(index, request, currentSize, totalSize);
                }
            }
        });

        // Returns the SDK task so a direct caller can track or cancel it; ossUploads discards it.
        return oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (listener != null) {
                    ArrayList<String> list = new ArrayList<>();
                    // The reported path joins prefixPath and the object key, so prefix "P" gives
                    // "P/jlc_head_img/<millis>.jpg".
                    String upPath = prefixPath + "/" + objectKey;
                    list.add(upPath);
                    listener.onSuccess(index, list);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (listener != null) {
                    listener.onFailure(index, request, clientExcepion, serviceException);
                }
            }
        });
    }


    /**
     * index and number carry the 1-based file position when called through ossUploads, or whatever
     * index was passed to ossUpload directly.
     */
    public interface UpLoadListener {
        void onProgress(int index, PutObjectRequest request, long currentSize, long totalSize);

        void onSuccess(int number, List<String> paths);

        void onFailure(int index, PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException);
    }
}
