// Stands in for the IM SDK's signed-in JSON request: the account's uid, app id and token go in its headers.
package com.sankuai.xm.base;

import com.sankuai.xm.login.AccountManager;
import com.sankuai.xm.network.httpurlconnection.HttpJsonCallback;
import com.sankuai.xm.network.httpurlconnection.HttpJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ElephantAuthRequest extends HttpJsonRequest {
    public ElephantAuthRequest(String url, HttpJsonCallback callback) {
        this(url, null, callback);
    }

    public ElephantAuthRequest(String url, JSONObject body, HttpJsonCallback callback) {
        super(url);
        this.json = body;
        this.callback = callback;
        AccountManager account = AccountManager.getInstance();
        putParam("u", String.valueOf(account.uid));
        putParam("ai", String.valueOf(account.appId));
        putParam("ck", account.getToken());
    }

    /** The JSON body; subclasses that build theirs from their own state override this. */
    public JSONObject getJsonBody() throws JSONException {
        return json;
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        return getJsonBody();
    }
}
