/*
 * Runs one picked image through UploadFileUtil's shared instance, using a client that the test
 * builds and installs on it before calling upload. The store is a local server, and the test
 * checks the URL handed back and the bytes the store received. Callback results are gathered in
 * atomic references, and the test polls for them while draining the main looper. tearDown stops
 * the store and clears the static instance, so the client installed here is not left behind for
 * later tests.
 */
package com.meituan.longcat.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.mss.Mss;
import com.meituan.android.mss.MssAuthorizationCallback;
import com.meituan.android.mss.MssProgressCompletedCallback;
import com.meituan.android.mss.net.SignAuthorization;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.net.sign.SignAuthProvider;
import com.meituan.android.mss.upload.PutObjectResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.LongcatApiServer;

/**
 * Attaching an image: the app's upload queue sends the file through the MSS client, set up as the
 * conversation screen does (signed requests, default endpoint), to the object store the route
 * setting points at the local server; the object's URL comes back to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFileUtilMssTest {
    /**
     * The local server for the object-store host. Its sign method signs requests, and its uploads
     * map holds the stored bytes by object key.
     */
    private LongcatApiServer store;

    @Before
    public void setUp() throws Exception {
        store = LongcatApiServer.start("objects.storage.example");
    }

    @After
    public void tearDown() {
        store.stop();
        UploadFileUtil.instance = null;
    }

    @Test
    public void pickedImageIsUploadedAndItsUrlHandedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's signer asks its API for each signature; here the server's own signing stands in for that call.
        MssAuthorizationCallback signer = store::sign;
        UploadFileUtil util = UploadFileUtil.getInstance();
        // The client is installed on the util, so upload goes through it and through the signer
        // above.
        Mss mss = util.mss = new Mss(app, new SignAuthorization(signer), new SignAuthProvider(signer));
        mss.useDefaultEndpoint();
        File image = new File(app.getCacheDir(), "picked.jpg");
        // A small fixed payload. The stored copy must match it byte for byte.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(image.toPath(), bytes);

        // The callback sets one of these two references. Atomic references make that write visible
        // to the polling loop on the test thread.
        AtomicReference<PutObjectResult> done = new AtomicReference<>();
        AtomicReference<MssError> failed = new AtomicReference<>();
        util.upload(image.getPath(), new MssProgressCompletedCallback<PutObjectResult, MssError>() {
            @Override
            public void onProgress(long progress, long max) {
            }

            @Override
            public void onSuccess(PutObjectResult result) {
                done.set(result);
            }

            @Override
            public void onFailure(MssError error) {
                failed.set(error);
            }
        });
        // Polls for at most 200 rounds of 25 ms, about 5 s, and stops as soon as either callback
        // has fired. Idling the main looper lets callbacks posted to it run.
        for (int i = 0; i < 200 && done.get() == null && failed.get() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        // String.valueOf turns the error into the assertion message, so a failed upload reports
        // its error rather than only a failed null check.
        assertNull(String.valueOf(failed.get()), failed.get());
        assertNotNull(done.get());
        String url = done.get().s3Result.objectUrl;
        // The URL must lie under the bucket path on the store host and keep the picked file's .jpg
        // extension.
        assertTrue(url, url.startsWith("https://objects.storage.example/longcat-app-file/") && url.endsWith(".jpg"));
        String key = url.substring("https://objects.storage.example/".length());
        Map<String, byte[]> uploads = store.uploads;
        // Exactly one object was stored, and it is found under the key taken from the URL.
        assertEquals(1, uploads.size());
        assertArrayEquals(bytes, uploads.get(key));
    }
}
