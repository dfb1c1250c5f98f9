/*
 * Groups an interface for reading the foreground app id with a broadcast receiver and listeners
 * whose callbacks do nothing, apart from one click listener that throws.
 */
package com.meituan.msi.pip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class PipManager {

    public interface IContainerInfo {

        String getCurrentForegroundAppIdGlobal();
    }

    public static class FloatViewReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {}
    }

    static class NoOpTask implements Runnable {

        public NoOpTask() {
        }

        @Override
        public final void run() {
        }
    }

    static class NoOpClickListener implements View.OnClickListener {

        public NoOpClickListener() {
        }

        @Override
        public final void onClick(View view) {
        }
    }

    static class ThrowingClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            // throw null raises a NullPointerException, so every click handled here ends in that
            // exception.
            throw null;
        }

        static class NoOpFollowUpTask implements Runnable {

            @Override
            public final void run() {
            }
        }
    }
}
