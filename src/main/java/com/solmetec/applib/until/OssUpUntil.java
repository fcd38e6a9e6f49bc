/*
 * Uploads local images to an OSS bucket: the paths are compressed with Luban, each compressed file
 * is stored under keyPath with a millisecond-timestamp name, and the resulting URLs built on
 * prefixPath go to an OnUpFileListener on the main thread. init must run before any upload,
 * because ossUpload uses the client and bucketName that init sets. The shared object from
 * getInstance keeps that state until destroy drops it. Credentials come from an STS endpoint that
 * the SDK queries through the provider built in init. getWebpImgUrl is a separate static helper
 * that builds processed image URLs.
 */
package com.solmetec.applib.until;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.solmetec.applib.luban.Luban;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 功能：OSS云存储上传工具类
 */
public class OssUpUntil {
    /**
     * Built by init or passed to the public constructor; it is null until then, and ossUpload
     * calls it directly.
     */
    public OSS oss;
    public String bucketName;
    /**
     * Only the public constructor replaces this default; init keeps it.
     */
    private String keyPath = "ljg_client_img";  //云储存上的指定存储路径

    private OssUpUntil() {
    }

    //=======单例
    private static OssUpUntil instance;

    public static OssUpUntil getInstance() {
        if (instance == null) {
            synchronized (OssUpUntil.class) {
                if (instance == null) {
                    instance = new OssUpUntil();
                }
            }
        }
        return instance;
    }

    /**
     * Only the static reference is cleared, so anyone still holding the old object keeps its
     * client, while the next getInstance returns a new object with no client.
     */
    public void destroy() {
        instance = null;
    }
    //=======注意：以上方式创建的实例消除后，下次调用时需要进行再次初始化

    /**
     * 功能：创建OSS连接实例
     */
    public OssUpUntil(String keyPath, String bucketName, OSS oss) {
        this.keyPath = keyPath;
        this.bucketName = bucketName;
        this.oss = oss;
    }

    /**
     * The client is built only when none exists, so a later call with another endpoint or token
     * keeps the first client, while bucketName is replaced on every call. It returns this so an
     * upload can be chained.
     */
    public OssUpUntil init(Context context,
                           String endpoint,
                           String bucketName,
                           final String urlpath,
                           final String token) {
        if (oss == null) {
            OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    OSSFederationToken ossFederationToken = null;
                    HttpURLConnection conn = null;
                    try {
                        // urlpath 是 sts 的服务器地址
                        URL stsUrl = new URL(urlpath);
                        conn = (HttpURLConnection) stsUrl.openConnection();
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setDoInput(true);
                        conn.setUseCaches(false);
                        conn.setRequestProperty("Connection", "Keep-Alive");
                        conn.setRequestProperty("Charset", "UTF-8");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        conn.setRequestProperty("token", URLEncoder.encode(token, "UTF-8"));
                        conn.connect();
                        // 获取服务器返回的 sts json 结果
                        String jsonText = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
                        JSONObject jsonObject = new JSONObject(jsonText);
                        // optJSONObject gives null when data is absent, so the getString calls
                        // below throw and the method returns null.
                        JSONObject data = jsonObject.optJSONObject("data");
                        // 进一步获取获取 AK，SK，STS 和过期时间等信息
                        String ak = data.getString("accessKeyId");
                        String sk = data.getString("accessKeySecret");
                        String securityToken = data.getString("securityToken");
                        String expiration = data.getString("expiration");
                        // 创建 OSSFederationToken 对象
                        ossFederationToken = new OSSFederationToken(ak, sk, securityToken, expiration);
                    } catch (Exception e) {
                        // Any network, JSON or missing-field failure ends here and leaves the
                        // token null.
                        e.printStackTrace();
                    } finally {
                        // The connection is released on both success and failure.
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    return ossFederationToken;
                }
            };
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
            conf.setSocketTimeout(15 * 1000); // socket超时，15秒
            conf.setMaxConcurrentRequest(9); // 最大并发请求数
            conf.setMaxErrorRetry(1); // 失败后最大重试次数
            oss = new OSSClient(context, endpoint, credentialProvider, conf);
        }

        this.bucketName = bucketName;
        return this;
    }


    /**
     * 功能：上传单张图片（根据文件路径）
     */
    public void upFileForPath(Context context, String path, String prefixPath, OnUpFileListener listener) {
        // The path is wrapped in a one-element list so single and batch uploads share one
        // pipeline.
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        upFileForPath(context, list, prefixPath, listener);
    }

    /**
     * 功能：上传一组图片（根据路径）
     */
    public void upFileForPath(Context context, List<String> list, String prefixPath, OnUpFileListener listener) {
        // Compression and every upload run on the IO scheduler, and listener callbacks arrive on
        // the main thread. The Disposable handed to onSubscribe is the caller's way to cancel. A
        // null listener is accepted, and events are then dropped.
        getLubanImgPath(context, list)
                .flatMap(getOssList(prefixPath))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (listener != null) {
                            listener.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(List<String> value) {
                        if (listener != null) {
                            listener.onNext(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
    }

    /**
     * 功能：获取Luban压缩后的图片
     */
    public Observable<List<File>> getLubanImgPath(Context context, List<String> list) {
        // Compresses with the settings shown and emits all compressed files as one list, which
        // getOssList consumes.
        return Luban.compressPath(context, list).putGear(3).setMaxSize(100).asListObservable();
    }

    /**
     * 功能：逐个上传压缩后的文件，并合并为云端路径列表（上传失败的文件被略过）
     */
    public Function<List<File>, Observable<List<String>>> getOssList(final String prefixPath) {
        Function<List<File>, Observable<List<String>>> function = new Function<List<File>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> apply(List<File> files) {
                List<Observable<String>> result = new ArrayList<>(files.size());

                for (final File file : files) {

                    // fromCallable runs the upload when it is subscribed. zip subscribes to these
                    // sources one after another on the current thread, so the files upload in
                    // sequence, not in parallel. An exception from ossUpload is caught here and
                    // null is returned instead.
                    Observable<String> callable = Observable.fromCallable(new Callable<String>() {
                        @Override
                        public String call() {
                            try {
                                return ossUpload(file.getPath(), prefixPath);
                            } catch (Exception e) {
                                return null;
                            }
                        }
                    });
                    result.add(callable);
                }

                // zip emits one list whose order matches files; with an empty file list it emits
                // nothing and just completes.
                return Observable.zip(result, new Function<Object[], List<String>>() {
                    @Override
                    public List<String> apply(Object[] strings) throws Exception {

                        List<String> paths = new ArrayList<>(strings.length);

                        for (Object s : strings) {
                            if (s != null) {
                                paths.add((String) s);
                            }
                        }
                        return paths;
                    }
                });
            }
        };
        return function;
    }

    /**
     * 功能：上传到云端并返回相应的完整路径
     */
    public String ossUpload(String strPath, String prefixPath) {
        ObjectMetadata objectMeta = new ObjectMetadata();//上传的文件的一些元信息
        // For example, strPath /sd/pic.jpg with the default keyPath gives the key
        // ljg_client_img/<current millis>.jpg and, on success, returns
        // prefixPath/ljg_client_img/<current millis>.jpg.
        String timeStr=System.currentTimeMillis()+"";
        // A path with no dot makes lastIndexOf return -1, so substring throws and the exception
        // reaches the caller.
        String fileType=strPath.substring(strPath.lastIndexOf("."));
        String ossKey = keyPath+ "/"+timeStr+fileType; //上传之后在OSS上命名的key
        // The file at strPath must still exist, and bucketName must already be set by init or the
        // constructor.
        PutObjectRequest put = new PutObjectRequest(bucketName, ossKey, strPath);

        put.setMetadata(objectMeta);

        try {
            // putObject is the SDK's synchronous call, so this method blocks its thread;
            // upFileForPath runs it on the IO scheduler.
            oss.putObject(put);
            return prefixPath + "/" + ossKey;

        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }

        // Reached only after a client or service error, which is reported as null and not thrown.
        return null;

    }


    /**
     * 功能：回调接口
     */
    public interface OnUpFileListener {
        /**
         * These mirror the Observer events of upFileForPath: onNext fires once with every URL of
         * the batch, and onError or onComplete ends the stream.
         */
        void onSubscribe(Disposable d);

        void onNext(List<String> paths);

        void onError(Throwable e);

        void onComplete();
    }


    /**
     * 功能：图片加载处理：对含 "oss" 的地址追加阿里云OSS图片处理参数，按比例缩放并转为WebP格式
     * @param scalePercent 追加到 resize,p_ 之后的缩放参数
     */
    public static String getWebpImgUrl(String orignUrl, int scalePercent) {
        // Null or empty input is returned unchanged. For example, oss/a.jpg with 50 becomes
        // oss/a.jpg?x-oss-process=image/resize,p_50/format,webp, while a URL without "oss" comes
        // back as it was.
        if (TextUtils.isEmpty(orignUrl)) {
            return orignUrl;
        } else {
            if (orignUrl.contains("oss")) {
                StringBuilder stringBuilder = new StringBuilder(orignUrl);
                stringBuilder.append("?x-oss-process=image/resize,p_").append(scalePercent).append("/format,webp");
                return stringBuilder.toString();
            }
        }
        return orignUrl;

    }
}
