/*
 * Tracks at most one current and one queued snackbar record, each holding its callback weakly, and
 * drives their timeouts through a Handler on the main looper. scheduleTimeout posts a delayed
 * message whose object is the record. When that message fires, the handler takes the lock and
 * dismisses the record only if it is still current or next. dismissRecord first drops any pending
 * messages for that record and then calls dismiss, while showNext promotes the queued record to
 * current and calls show.
 */
package com.sankuai.meituan.android.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class SnackbarManager {

    public interface Callback {
        void show();

        void dismiss();
    }

    /**
     * The callback is held weakly, so a record does not keep its view alive; once the reference is
     * cleared, dismissRecord returns false and showNext drops the record.
     */
    public static class SnackbarRecord {

        public int duration;

        public WeakReference<Callback> callbackRef;

        public SnackbarRecord(int duration, Callback callback) {
            this.callbackRef = new WeakReference<Callback>(callback);
            this.duration = duration;
        }
    }

    public static SnackbarManager instance;

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    public final Object lock;

    public final Handler handler;

    public SnackbarRecord currentRecord;

    public SnackbarRecord nextRecord;

    public SnackbarManager() {
        this.lock = new Object();
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        SnackbarRecord record = (SnackbarRecord) message.obj;
                        synchronized (lock) {
                            // A timeout for a record that has already been replaced or cleared is
                            // ignored.
                            if (currentRecord == record || nextRecord == record) {
                                dismissRecord(record);
                            }
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public final boolean dismissRecord(SnackbarRecord record) {
        Callback callback = record.callbackRef.get();
        if (callback != null) {
            // we need to remove all of the remaining messages
            handler.removeCallbacksAndMessages(record);
            callback.dismiss();
            return true;
        }
        return false;
    }

    public final boolean isCurrent(Callback callback) {
        return currentRecord != null && callback != null && currentRecord.callbackRef.get() == callback;
    }

    public final boolean isNext(Callback callback) {
        return nextRecord != null && callback != null && nextRecord.callbackRef.get() == callback;
    }

    private static final int MSG_TIMEOUT = 0;

    /**
     * 开启超时
     * **/
    public final void scheduleTimeout(SnackbarRecord r) {
        int dur = r.duration;
        // Example: duration -1 gives a 2000 ms delay, 0 gives 3500 ms, and 5000 stays 5000 ms.
        if (dur == -2) { // -2 = never timeout
            return;
        } else if (dur == -1) {
            dur = 2000;
        } else if (dur == 0) {
            dur = 3500;
        } // any other value is used as milliseconds

        // Dropping earlier messages tied to this record restarts its timer instead of stacking a
        // second timeout.
        handler.removeCallbacksAndMessages(r);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, r), dur);
    }

    public final void showNext() {
        if (nextRecord != null) {
            currentRecord = nextRecord;
            nextRecord = null;

            final Callback callback = currentRecord.callbackRef.get();
            if (callback != null) {
                callback.show();
            } else {
                currentRecord = null;
            }
        }
    }
}
