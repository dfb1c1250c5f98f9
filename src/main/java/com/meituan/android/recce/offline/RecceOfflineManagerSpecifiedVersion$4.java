package com.meituan.android.recce.offline;

import android.os.AsyncTask;

/**
 * Runs the wrapped task in doInBackground, off the main thread; the task yields no result.
 */
class RecceOfflineManagerSpecifiedVersion$4 extends AsyncTask<Void, Void, Void> {
    public final Runnable task;

    public RecceOfflineManagerSpecifiedVersion$4(Runnable runnable) {
        this.task = runnable;
    }

    @Override
    public final Void doInBackground(Void... params) {
        this.task.run();
        return null;
    }
}
