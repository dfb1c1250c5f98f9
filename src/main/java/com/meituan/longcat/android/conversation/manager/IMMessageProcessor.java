/*
 * Classifies incoming IM messages and inspects lists of UI message events for heavy-mode stages.
 * processMessage turns one IMMessage into a ProcessResult whose type and error flag tell the
 * caller how to treat it. The three list helpers are independent static checks over each event's
 * heavyStage and heavyIndex.
 */
package com.meituan.longcat.android.conversation.manager;

import com.meituan.longcat.android.conversation.pojo.ReceiveMsgBean;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;
import com.meituan.longcat.android.utils.GsonUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IMMessageProcessor {

    public enum MessageType {
        MESSAGE_START,
        MESSAGE_END,
        DEEP_RESEARCH_FINISHED,
        UNKNOWN
    }

    public static class ProcessResult {
        public boolean error;
        public ReceiveMsgBean receiveMsgBean;
        public MessageType type;

        public ProcessResult(MessageType messageType) {
            this.type = messageType;
            this.error = false;
        }
    }

    /**
     * Only a message of type 1 is cast to TextMessage and has its text parsed. The start check
     * runs before the deepResearchState check, so a start message that also carries the finished
     * state is still classed as MESSAGE_START. Any exception, such as a failed cast or unparsable
     * JSON, yields UNKNOWN with error set.
     */
    public static ProcessResult processMessage(IMMessage message) {
        MessageType messageType = MessageType.UNKNOWN;
        try {
            if (message.getMsgType() != 1) {
                ProcessResult processResult = new ProcessResult(messageType);
                processResult.error = true;
                return processResult;
            }
            String text = ((TextMessage) message).c;
            ReceiveMsgBean receiveMsgBean = GsonUtil.gson.fromJson(text, ReceiveMsgBean.class);
            if (receiveMsgBean.isMessageStart()) {
                ProcessResult startResult = new ProcessResult(MessageType.MESSAGE_START);
                startResult.receiveMsgBean = receiveMsgBean;
                return startResult;
            }
            // The raw text is parsed again as a JSONObject to read deepResearchState; a
            // DEEP_RESEARCH_FINISHED result leaves receiveMsgBean null.
            JSONObject jsonObject = new JSONObject(text);
            if (jsonObject.has("deepResearchState") && "finished".equals(jsonObject.optString("deepResearchState"))) {
                return new ProcessResult(MessageType.DEEP_RESEARCH_FINISHED);
            }
            ProcessResult endResult = new ProcessResult(MessageType.MESSAGE_END);
            endResult.receiveMsgBean = receiveMsgBean;
            return endResult;
        } catch (Exception e) {
            LogUtil.d("IMMessageProcessor | processMessage | exception = " + e.getMessage());
            ProcessResult errorResult = new ProcessResult(messageType);
            errorResult.error = true;
            return errorResult;
        }
    }

    /**
     * Returns the input itself when it is null or empty, otherwise a new list without
     * heavy_parallel events. Events with a null stage are kept, so [heavy_summary, heavy_parallel,
     * null] becomes [heavy_summary, null].
     */
    public static List<UITextMessageEvent> filterNonParallelEvents(List<UITextMessageEvent> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        ArrayList<UITextMessageEvent> arrayList = new ArrayList<>();
        for (UITextMessageEvent event : list) {
            if (!"heavy_parallel".equals(event.getHeavyStage())) {
                arrayList.add(event);
            }
        }
        return arrayList;
    }

    /**
     * An event counts as heavy when either heavyIndex or heavyStage is non-null; a null or empty
     * list gives false.
     */
    public static boolean hasHeavyEvents(List<UITextMessageEvent> list) {
        if (list != null && !list.isEmpty()) {
            for (UITextMessageEvent event : list) {
                if (event.getHeavyIndex() != null || event.getHeavyStage() != null) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * True for a null or empty list and whenever no event has the stage heavy_summary.
     */
    public static boolean hasNoHeavySummary(List<UITextMessageEvent> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        for (UITextMessageEvent event : list) {
            if ("heavy_summary".equals(event.getHeavyStage())) {
                return false;
            }
        }
        return true;
    }
}
