/*
 * Uploads one image to an S3-style form endpoint as a Runnable, then records the outcome in a
 * shared JsonArray and counts down a shared CountDownLatch so that a waiting thread can gather
 * results from several tasks. Each run adds one result object with the index, a status (1 for
 * success, 0 for failure) and a duration in milliseconds, whether the parameters are missing, the
 * post fails or an exception is thrown. Sibling tasks share the results array, so every add is
 * synchronized on it. The listener supplies the fragment that gates the upload, the success
 * counter and the tracking labels.
 */
package com.meituan.android.yoda.widget.tool;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.yoda.bean.AESKeys;
import com.meituan.android.yoda.bean.S3Parameter;
import com.meituan.android.yoda.fragment.FaceDetectionFragment;
import com.meituan.android.yoda.monitor.log.LogTracker;
import com.meituan.android.yoda.util.FaceDetUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class FaceImageUploader implements Runnable {
    private static final String TAG = "FaceImageUpload";

    public int index = 0;
    public String fileName;
    public byte[] imageData;
    public S3Parameter s3Parameter;
    public AESKeys aesKeys;
    public UploadListener listener;
    /**
     * Shared with sibling tasks and counted down once per run, so a thread awaiting it resumes
     * after every task has reported.
     */
    public CountDownLatch latch;
    /**
     * Shared across tasks, and each write here is guarded by synchronizing on the array itself.
     */
    public JsonArray results;

    public FaceImageUploader(String fileName, int index, byte[] imageData, S3Parameter s3Parameter, AESKeys aesKeys, CountDownLatch latch, JsonArray results, UploadListener listener) {
        this.listener = listener;
        this.fileName = fileName;
        this.imageData = imageData;
        this.latch = latch;
        new ByteArrayOutputStream();
        this.s3Parameter = s3Parameter;
        this.aesKeys = aesKeys;
        this.results = results;
        this.index = index;
    }

    @Override
    public final void run() {
        LogTracker.logWarn(TAG, "Upload image task: " + getTaskId() + " start " + System.currentTimeMillis());
        // Without upload parameters nothing is sent, but a failure entry with zero duration is
        // still recorded and the latch counted down, so a waiter is not left blocked.
        if (s3Parameter == null) {
            JsonObject result = new JsonObject();
            result.addProperty("index", index);
            result.addProperty("status", 0);
            result.addProperty("duration", 0);
            synchronized (results) {
                results.add(result);
            }
            latch.countDown();
            LogTracker.logWarn(TAG, "Upload image task: " + getTaskId() + " countDown " + System.currentTimeMillis());
            return;
        }
        boolean uploadResult = false;
        int timeCost = 0;
        try {
            // Only non-empty S3 fields become form fields. The object key is the directory prefix
            // joined directly to the file name, so dir "faces/" and name "a.jpg" give
            // "faces/a.jpg".
            Map<String, String> formParams = new HashMap<>();
            if (!TextUtils.isEmpty(s3Parameter.dir)) {
                formParams.put("key", s3Parameter.dir + fileName);
            }
            if (!TextUtils.isEmpty(s3Parameter.accessid)) {
                formParams.put("AWSAccessKeyId", s3Parameter.accessid);
            }
            if (!TextUtils.isEmpty(s3Parameter.policy)) {
                formParams.put("policy", s3Parameter.policy);
            }
            if (!TextUtils.isEmpty(s3Parameter.signature)) {
                formParams.put("signature", s3Parameter.signature);
            }
            long start = System.currentTimeMillis();

            // The upload happens only when a listener with a non-null fragment exists. Otherwise
            // uploadResult stays false and the task reports status 0.
            if (listener != null) {
                if (listener.getFaceDetectionFragment() != null) {
                    // a failed upload is retried once
                    if (!FaceDetUtils.post(s3Parameter.url, null, formParams, fileName, imageData, aesKeys))
                        uploadResult = FaceDetUtils.post(s3Parameter.url, null, formParams, fileName, imageData, aesKeys);
                    else
                        uploadResult = true;

                }
            }
            if (uploadResult && listener.getUploadSuccessCounter() != null) {
                listener.getUploadSuccessCounter().incrementAndGet();
            }

            // When the first post fails, this duration covers both attempts. It stays 0 if an
            // exception is thrown before this line.
            timeCost = (int) (System.currentTimeMillis() - start);

            if (uploadResult) {
                LogTracker.logWarn(TAG, "Upload image task: " + getTaskId() + " success " + System.currentTimeMillis());
            } else {
                LogTracker.logWarn(TAG, "Upload image  task: " + getTaskId() + " fail " + System.currentTimeMillis());
            }
        } catch (Exception e) {
            // Any exception is reported to the statistics channel with the listener's labels. The
            // finally block still records an entry and counts down.
            Statistics.getChannel("techportal").writeModelView(AppUtil.generatePageInfoKey(listener.getFaceDetectionFragment()), "b_techportal_sftain21_mv", listener.getValLabMap(), "c_qbkemhd7");
            LogTracker.logWarn(TAG, "Upload image  task: " + getTaskId() + " Exception fail " + System.currentTimeMillis() + " ,e:" + e.getMessage());
        } finally {
            // Runs on every path past the null check, so each task contributes exactly one entry
            // and one countDown.
            JsonObject result = new JsonObject();
            result.addProperty("index", index);
            if (uploadResult) {
                result.addProperty("status", 1);
            } else {
                result.addProperty("status", 0);
            }
            result.addProperty("duration", timeCost);
            synchronized (results) {
                results.add(result);
            }
            latch.countDown();
            LogTracker.logWarn(TAG, "Upload image task: " + getTaskId() + " countDown " + System.currentTimeMillis());
        }
    }

    /**
     * Joins the latch's hash with this task's hash, so log lines from tasks sharing one latch can
     * be grouped together and still told apart.
     */
    public final String getTaskId() {
        return latch.hashCode() + "_" + hashCode();
    }

    /**
     * Queried by run(). The fragment gates the upload and keys the statistics page, the counter is
     * incremented once per successful upload, and the map supplies tracking labels.
     */
    public interface UploadListener {
        FaceDetectionFragment getFaceDetectionFragment();

        AtomicInteger getUploadSuccessCounter();

        Map<String, Object> getValLabMap();
    }
}
