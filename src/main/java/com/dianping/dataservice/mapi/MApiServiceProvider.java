/*
 * Base class an app extends to give the mapi layer its identity and environment values: tokens,
 * identifiers, headers, app id and the Yoda style. Only token and newToken must be implemented.
 * Every other method defaults to null, zero, false or an empty string, except yodaStyleId, which
 * returns a style resource, and monitorServiceAppId, which returns 1.
 */
package com.dianping.dataservice.mapi;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.dianping.apache.http.NameValuePair;
import com.dianping.configservice.ConfigService;
import com.dianping.nvnetwork.Request;

import java.util.List;

public abstract class MApiServiceProvider {
    @Deprecated

    public boolean wnsEnabled() {
        return false;
    }


    @Deprecated

    public ConfigService configService() {
        return null;
    }


    public SharedPreferences debugSharedPreferences() {
        return null;
    }


    public int appid() {
        return 0;
    }


    @Deprecated
    public String monitorServiceUrl() {
        return "";
    }


    /**
     * Delegates with refresh false, so overriding dpid(boolean) alone changes both overloads.
     */
    public String dpid() {
        return dpid(false);
    }


    public String dpid(boolean refresh) {
        return null;
    }


    public abstract String token();


    public abstract String newToken();


    public List<NameValuePair> defaultHeaders() {
        return null;
    }


    @Nullable
    public List<NameValuePair> additionalHeaders(Request request) {
        return null;
    }


    public String unionid() {
        return null;
    }


    public String userId() {
        return null;
    }


    public String uuid() {
        return null;
    }


    public int yodaStyleId() {
        return R.style.BaseMapiYodaStyle;
    }

    @Deprecated
    public int monitorServiceAppId() {
        return 1;
    }
}
