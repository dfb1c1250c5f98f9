/*
 * Main-looper handler that passes messages with what 273 to Logan.onListenerUploadLogStatus. It
 * forwards obj and arg1 and ignores every other message.
 */
package com.dianping.networklog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UploadStatusHandler extends Handler {
    public UploadStatusHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 273) {
            int everyUploadNum = message.arg1;
            // obj must be a String, or the cast throws.
            Logan.onListenerUploadLogStatus((String) message.obj, everyUploadNum);

        }
    }
}
