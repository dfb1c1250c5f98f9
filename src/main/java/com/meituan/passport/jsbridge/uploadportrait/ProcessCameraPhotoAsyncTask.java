/*
 * Wraps a ProgressListener in an AsyncTask, so its doInBackground runs off the main thread and its
 * onPostExecute runs afterwards on the main thread. Arguments and results go unused.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.os.AsyncTask;

// 处理照片任务
public class ProcessCameraPhotoAsyncTask extends AsyncTask<Object, Object, Object> {

    public ProgressListener progressListener;

    public ProcessCameraPhotoAsyncTask(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public final Object doInBackground(Object... arg0) {
        if (progressListener != null) {
            progressListener.doInBackground();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (progressListener != null) {
            progressListener.onPostExecute();
        }
    }

    @Override
    public final void onCancelled() {
        // Cancelling only calls the base method, so the listener gets no notice and its
        // onPostExecute is never run.
        super.onCancelled();
    }

    public interface ProgressListener {
        void doInBackground();

        void onPostExecute();
    }
}
