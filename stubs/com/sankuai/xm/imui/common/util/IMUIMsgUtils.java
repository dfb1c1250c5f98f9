// Stands in for the IM UI kit's message helpers: readies a message for display (nothing to ready in this build).
package com.sankuai.xm.imui.common.util;

import android.content.Context;

import com.sankuai.xm.im.message.bean.IMMessage;

public class IMUIMsgUtils {
    /** Readies the message for the chat list; it is shown as received. */
    public static void processMessage(IMMessage message, Context context) {
    }

    /** Readies the message with the client's init parameters; it is shown as received. */
    public static void prepareMessage(IMMessage message, com.sankuai.xm.im.InitParam config) {
    }

    /** Whether a tapped file is fetched at once: the IM file server is not reached here, so no. */
    public static boolean isAutoDownload(com.sankuai.xm.im.message.bean.FileMessage message) {
        return false;
    }
}
