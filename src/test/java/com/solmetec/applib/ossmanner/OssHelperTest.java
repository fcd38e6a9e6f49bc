/*
 * Checks that OssHelper uploads two files and reports both remote paths once, in the order given,
 * with the second file's bytes stored on the local StubServer. Before each test, the JVM's HTTP
 * proxy properties point at the server's port so that plain-HTTP requests that honour them reach
 * it. After each test, the properties are cleared and the server is stopped. A latch that is
 * released by either success or failure lets the test wait at most 30 seconds for the callback.
 */
package com.solmetec.applib.ossmanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Uploading photos (reviews, feedback, avatar): each file goes to the bucket in turn with an STS token, and the
 * listener gets every remote path. The OSS service is the backend stand-in, reached through the JVM's HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class OssHelperTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.baseUrl().replaceAll(".*:", "")));
    }

    @After
    public void stop() {
        // The properties are cleared so that later tests in the same JVM do not send their HTTP
        // traffic through a proxy that has stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void uploadsEachFileInTurnAndReportsEveryPath() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The files hold 10 and 20 zero bytes, so the stored object can be compared with a plain
        // new byte array.
        String a = write(new File(dir, "a.png"), 10), b = write(new File(dir, "b.jpg"), 20);
        // The STS address is the server's /sts/getKey path, and the endpoint host does not need to
        // resolve, because requests go through the proxy.
        OssHelper helper = OssHelper.getInstance().init(RuntimeEnvironment.getApplication(),
                "http://oss-stub.invalid", "bucket", server.baseUrl() + "/sts/getKey", "tok");
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> paths = new ArrayList<>();
        helper.ossUploads(Arrays.asList(a, b), 1, new OssHelper.UpLoadListener() {
            @Override
            public void onProgress(int index, PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(int number, List<String> p) {
                paths.addAll(p);
                done.countDown();
            }

            @Override
            public void onFailure(int index, PutObjectRequest request, ClientException c, ServiceException s) {
                // Failure also releases the latch, so a failed upload ends the wait at once and
                // fails on the size check instead of hanging until the timeout.
                done.countDown();
            }
        }, "https://cdn", true);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(2, paths.size());
        // The expected form is the CDN prefix, then /jlc_head_img/, then digits, then the source
        // file's extension. The first argument makes a failure show the actual path.
        assertTrue(paths.get(0), paths.get(0).matches("https://cdn/jlc_head_img/\\d+\\.png"));
        assertTrue(paths.get(1), paths.get(1).matches("https://cdn/jlc_head_img/\\d+\\.jpg"));
        // Removing the CDN prefix leaves the object's path on the server, whose bytes must equal
        // the 20 zero bytes of b.jpg.
        assertArrayEquals(new byte[20], server.object(paths.get(1).substring("https://cdn".length())));
    }

    private static String write(File f, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f.getPath();
    }
}
