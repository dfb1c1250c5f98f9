/*
 * Decides per chunk whether the typewriter animation starts. It refuses image, hybrid and
 * deep-research event types, accepts every other type, and does not consult the current message.
 */
package com.meituan.longcat.android.conversation.strategy;

import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;

public class DefaultTypewriterStartStrategy implements TypewriterStartStrategy {

    private static final String TAG = "DefaultTypewriterStartStrategy";

    @Override
    public boolean shouldStartTypewriter(IMChunkBean imChunkBean, UITextMessage currentTextMessage) {
        if (imChunkBean == null || imChunkBean.getEvent() == null) {
            return false;
        }

        // A null type passes every check below and ends in true.
        String eventType = imChunkBean.getEvent().getType();

        // 图片事件不启动打字机
        if ("image".equals(eventType)) {
            LogUtil.logWithTag(TAG, "图片事件（image），不启动打字机");
            return false;
        }

        // 组图事件不启动打字机
        if ("hybrid".equals(eventType)) {
            LogUtil.logWithTag(TAG, "组图事件（hybrid），不启动打字机");
            return false;
        }

        // 深度研究事件不启动打字机
        if ("recommendDeepResearch".equals(eventType) || "deepResearchMD".equals(eventType)) {
            LogUtil.logWithTag(TAG, "深度研究事件，不启动打字机");
            return false;
        }

        return true;
    }
}
