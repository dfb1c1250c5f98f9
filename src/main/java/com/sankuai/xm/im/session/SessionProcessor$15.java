package com.sankuai.xm.im.session;

import androidx.camera.core.k;

import com.sankuai.xm.base.ElephantAuthRequest;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackHelper;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.im.session.entry.SessionStamp;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.network.Request;
import com.sankuai.xm.network.httpurlconnection.HttpScheduler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs after the stored session lookup; builds the server delete request and posts it.
 */
class SessionProcessor$15 implements Callback {

    @Override
    public final void onFailure(int p1, String p2) {
        processor.reportSessionResult(sessionId, 2, p1);
        CallbackHelper.onFailure(callback, p1, p2);
    }

    @Override
    public final void onSuccess(Object obj)
    {
        DBSession dbsession;
        long l;
        dbsession = (DBSession)obj;
        // A session missing from the DB is reported with code 10008, yet the caller still gets
        // success.
        if(dbsession == null)
        {
            IMLog.logWarn("SessionProcessor::deleteSessionSync, sessionId:%s, no session found in DB.", sessionId);
            processor.reportSessionResult(sessionId, 2, 10008);
            CallbackHelper.onSuccess(callback, null);
            return;
        }
        SessionStamp stamp = DBProxy.getInstance().getSessionStampDBProxy().getStamp(sessionId.getKey());
        // mid sent to the server is the highest known message id, or 0 when no stamp exists.
        l = stamp != null ? stamp.getMaxMsgId() : 0L;
        JSONObject body = new JSONObject();
        String path;
        try
        {
            short appId;
            JSONArray jsonarray;
            JSONObject jsonobject;
            // A zero peerAppId on the id falls back to the app id stored with the session.
            if((appId = sessionId.peerAppId) == 0)
                appId = dbsession.getPeerAppId();
            jsonarray = new JSONArray();
            jsonobject = new JSONObject();
            // Peer and group chats use the chat list path with keys b, g and ai; other categories
            // use the pub path with u and pu.
            if(MessageUtils.isIMPeerService(sessionId.category) || MessageUtils.isGroupService(sessionId.category))
            {
                body.put("bs", jsonarray);
                jsonobject.put("b", sessionId.chatId);
                jsonobject.put("g", MessageUtils.isGroupService(sessionId.category) ? 1 : 0);
                jsonobject.put("ai", appId);
                path = "/msg/api/chat/v3/chatlist/del";
            } else
            {
                body.put("ps", jsonarray);
                path = "/msg/api/pub/v1/chatlist/del";
                jsonobject.put("u", sessionId.chatId);
                jsonobject.put("pu", sessionId.peerUid);
            }
            jsonobject.put("chid", sessionId.channel);
            jsonobject.put("mid", l);
            // sid is sent only when it is non-empty.
            if(!TextUtils.isEmpty(sessionId.getSid()))
                jsonobject.put("sid", sessionId.getSid());
            jsonarray.put(jsonobject);
            if(cleanMsg)
                body.put("isCleanMsg", true);
        }
        catch(JSONException jsonexception)
        {
            // A JSON failure reports code 1 and returns without sending any request.
            IMLog.logError(null, k.a("lastMsgId, ", l, ", session=").append(sessionId.getKey()).toString());
            processor.reportSessionResult(sessionId, 2, 1);
            CallbackHelper.onFailure(callback, 1, "\u8BF7\u6C42\u53C2\u6570\u6784\u5EFA\u9519\u8BEF");
            return;
        }
        HttpScheduler scheduler = HttpScheduler.instance;
        Request request = new ElephantAuthRequest(HttpConst.getUrl(path), body, new SessionProcessor$15$1(this, l));
        // Delay 0 posts the request with no wait.
        request.delay = 0L;
        scheduler.postRequest(request);
    }

    public SessionProcessor$15(SessionProcessor processor1, SessionId sessionId1, Callback callback1)
    {
        processor = processor1;
        sessionId = sessionId1;
        callback = callback1;
        cleanMsg = true;
    }

    public final SessionProcessor processor;
    public final SessionId sessionId;
    public final boolean cleanMsg;
    public final Callback callback;
}
