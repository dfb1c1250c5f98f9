// Stands in for the IM SDK's history request to the maker's IM server: its JSON parameters and the last answer.
package com.sankuai.xm.im.message.history;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HistoryRequest {
    /** What to ask for: the session and the message to page from. */
    public static class Param {
        public SessionId session;
        public long msgId;
    }

    public final String url;
    public JSONObject requestParams;
    public String requestType;
    public JSONObject lastResponse;

    public HistoryRequest(String url) {
        this.url = url;
    }

    public JSONObject getRequestParams() {
        return requestParams;
    }

    /** Extra parameters of a request; none are added here. */
    public void addExtraParams(JSONObject request, Param param) throws JSONException {
    }

    public abstract boolean fillContinueRequestParam(IMMessage msg);

    public abstract void fillRequestParam(Param param) throws JSONException;
}
