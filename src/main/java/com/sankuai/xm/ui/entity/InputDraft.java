/*
 * Models an unsent input draft and its JSON form. toString writes time, content as plain text and
 * the serialized session id, and parseDraft reads that shape back, running content through the @
 * processor and then the context's text processor. A JSONException on either side is reported and
 * logged rather than thrown.
 */
package com.sankuai.xm.ui.entity;

import android.text.TextUtils;

import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.imui.common.processors.AtProcessor;
import com.sankuai.xm.imui.common.processors.ProcessorManager;
import com.sankuai.xm.monitor.statistics.ExceptionStatisticsContext;

import org.json.JSONException;
import org.json.JSONObject;

public class InputDraft {
    /**
     * One shared instance serves every parseDraft call.
     */
    public static final AtProcessor atProcessor = new AtProcessor();
    public SessionId sessionId;
    public long time;
    public CharSequence content;

    public static InputDraft parseDraft(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                InputDraft draft = new InputDraft();
                JSONObject jsonObject = new JSONObject(json);
                // optLong gives 0 when time is missing, but getString throws when content is
                // missing, so such a draft parses to null.
                draft.time = jsonObject.optLong("time");
                draft.content = atProcessor.process(jsonObject.getString("content"));
                draft.content = ProcessorManager
                        .getInstance().getTextProcessor(LifecycleService.getInstance().getContext())
                        .process(draft.content);
                String sidStr = jsonObject.optString("sid");
                // A missing sid reads as an empty string and leaves sessionId null.
                if (!TextUtils.isEmpty(sidStr)) {
                    draft.sessionId = SessionId.parse(sidStr);
                }
                return draft;
            } catch (JSONException e) {
                ExceptionStatisticsContext.reportExceptionOncePerDay("imui", "IInputEditorPlugin::Draft::getDraft", e);
                IMLog.logException(e);
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        // Without content nothing is written and the result is an empty string, which parseDraft
        // maps to null.
        if (content != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("time", time);
                jsonObject.put("content", content.toString());
                // Android's JSONObject.put removes the key for a null value, so a draft without a
                // session omits sid, which parseDraft turns back into a null sessionId.
                jsonObject.put("sid", sessionId != null ? sessionId.serialize() : null);
                return jsonObject.toString();
            } catch (JSONException e) {
                ExceptionStatisticsContext.reportExceptionOncePerDay("imui", "IInputEditorPlugin::Draft::getDraft", e);
                IMLog.logException(e);
            }
        }
        return "";
    }

}
