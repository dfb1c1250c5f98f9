/*
 * Base IM message. Each instance gets a random UUID at construction. copyFieldsTo extends
 * Message.copyTo with subType and flags, and subclasses chain onto it. The compatible text is
 * stored only if it is empty or valid JSON, and getCompatibleContent reads its "text" key.
 */
package com.sankuai.xm.im.message.bean;

import android.text.TextUtils;

import com.sankuai.xm.im.utils.IMLog;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM消息
 */
@SuppressWarnings("unused")
public class IMMessage extends Message {
    public int subType = 0;  //消息子类型
    public int flags = 0;  //消息的标记
    public IMMessage() {
        super();
        mMsgUuid = UUID.randomUUID().toString();
    }

    public void copyFieldsTo(IMMessage message) {
        super.copyTo(message);
        message.subType = this.subType;
        message.flags = this.flags;
    }

    public final String getCompatibleContent() {
        // Null or empty input yields "". For example, {"text":"hi"} yields "hi", while {"x":1}
        // yields "".
        if (TextUtils.isEmpty(mCompatible)) {
            return "";
        }

        try {
            JSONObject compatibleObj = new JSONObject(mCompatible);
            return compatibleObj.optString("text", "");
        } catch (JSONException e) {
            IMLog.logDebug("IMMessage::getCompatibleContent, e = " + e.getMessage());
            return "";
        }
    }

    @Override
    public final void setCompatible(String compatible) {
        // 非空时必须是合法的JSON
        boolean valid = true;
        // Null or empty values skip parsing and are stored as they are.
        if (!TextUtils.isEmpty(compatible)) {
            try {
                // This parse only validates the text; the resulting object is thrown away.
                new JSONObject(compatible);
            } catch(Exception e) {
                valid = false;
            }
        }
        if (valid) {
            super.setCompatible(compatible);
        } else {
            // Invalid JSON is dropped and logged, and any previously stored value stays.
            IMLog.logDebug("IMMessage::setCompatible, compatible invalid = " + compatible);
        }
    }

}
