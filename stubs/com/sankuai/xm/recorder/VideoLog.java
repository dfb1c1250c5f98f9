// Stands in for the IM SDK's short-video log: errors go to Android's log.
package com.sankuai.xm.recorder;

import android.util.Log;

public class VideoLog {
    public static void error(String message) {
        Log.e("VideoLog", String.valueOf(message));
    }
}
