/*
 * Runnable that calls onStart on its listener field and does nothing when the field is null.
 */
package com.sankuai.statictunnel.common;

class StartNotifier implements Runnable {

    public TaskListener listener;

    @Override public final void run() {
        if (listener != null) {
            listener.onStart();
        }
    }
}
