package com.sankuai.xm.im.session;

import android.support.v4.media.a_2;

import com.sankuai.xm.base.callback.CallbackHelper;
import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.network.httpurlconnection.HttpJsonCallback;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles the server reply to a session delete; local cleanup runs only after success or a 404.
 */
class SessionProcessor$15$1 extends HttpJsonCallback {

    @Override
    public final void onFailure(int code, String msg) {
        IMLog.logDebug("SessionProcessor::deleteSessionSync fail session: %s, code: %s, msg: %s", outer.sessionId, code, msg);
        // 404 is treated as already gone on the server, so local cleanup proceeds with delete
        // stamp 0.
        if (code != 404) {
            outer.processor.reportSessionResult(outer.sessionId, 2, code);
            CallbackHelper.onFailure(outer.callback, code, msg);
            return;
        }
        finishDelete(0L);
    }

    @Override
    public final void onSuccess(JSONObject result) {
        IMLog.logWarn("SessionProcessor::deleteSessionSync onSuccess session: %s", outer.sessionId);
        JSONObject data = result.optJSONObject("data");
        // A missing data object gives delTs 0, and optLong also yields 0 when delTs is absent.
        long ts = data == null ? 0L : data.optLong("delTs");
        finishDelete(ts);
    }

    public final void finishDelete(long ts) {
        // Cache and delete stamps change before the row delete, so they stay changed even if that
        // delete fails.
        outer.processor.removeSessionCache(outer.sessionId);
        List _chatKeyList = Collections.singletonList(outer.sessionId);
        outer.processor.updateDeleteStamps(_chatKeyList, ts);
        ResultValue result = DBProxy.getInstance().sessionDBProxy.deleteSession(outer.sessionId);
        if (result.isSuccess()) {
            if (outer.cleanMsg) {
                // msgId is the session's max message id read when the request was built, used as
                // the clean bound.
                outer.processor.cleanSessions(CollectionUtils.asList(new SessionId[]{outer.sessionId}), MessageUtils.msgIdToStamp(msgId));
                DBProxy.getInstance().messageDBProxy.clearMessages(outer.sessionId, 0x7fffffffffffffffL);
            }

            IMLog.logWarn(a_2.s("SessionProcessor::deleteSessionSync success session:").append(outer.sessionId).toString());
            outer.processor.reportSessionResult(outer.sessionId, 2, 0);
            CallbackHelper.onSuccess(outer.callback, null);
        } else {
            IMLog.logError(null, a_2.s("SessionProcessor::deleteSessionSync fail session:").append(outer.sessionId).toString());
            outer.processor.reportSessionResult(outer.sessionId, 2, 10019);
            CallbackHelper.onFailure(outer.callback, 10019, "\u6570\u636E\u5E93\u64CD\u4F5C\u5931\u8D25");
        }
    }


    public SessionProcessor$15$1(SessionProcessor$15 p1, long l)
    {
        outer = p1;
        msgId = l;
    }

    public final SessionProcessor$15 outer;
    public final long msgId;
}
