// Stands in for the IM UI kit's streamed-reply helpers: a message streams while its addition carries reply chunks ("imChunks").
package com.sankuai.xm.imui.common.util;

import android.content.Context;

import com.sankuai.xm.imui.session.entity.UIMessage;

import org.json.JSONObject;

public class AIStreamUtils {
    /** Whether the message's addition data holds a non-empty "imChunks" array. */
    public static boolean isStreamingMessage(UIMessage<?> message) {
        if (message == null || message.msgAddition == null || message.msgAddition.getAdditionData() == null) {
            return false;
        }
        try {
            JSONObject data = new JSONObject(message.msgAddition.getAdditionData());
            return data.optJSONArray("imChunks") != null && data.optJSONArray("imChunks").length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** The chunks are shown in place of the content while the message streams. */
    public static boolean shouldShowStreamChunks(Context context, UIMessage<?> message) {
        return isStreamingMessage(message);
    }
}
