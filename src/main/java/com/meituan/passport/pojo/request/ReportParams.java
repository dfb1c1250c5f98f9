/*
 * Builds a report request from a token, union id and type, plus an optional detail and optional
 * new and old tokens. fillParams adds only the optional values whose Param is set.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;

import java.util.Map;

public class ReportParams extends BaseParams{
    public Param<String> token;
    public Param<String> unionId;
    public Param<Integer> type;
    public Param<String> newToken;  //换绑时的新token
    public Param<String> oldToken;
    public Param<String> detail;

    @Override
    public final void fillParams(Map<String, Object> params) {
        // token, unionId and type are read without null checks, so each must be set before
        // filling.
        putIfNotNull(params, "token", token.getValue());
        putIfNotNull(params, "unionid", unionId.getValue());
        putIfNotNull(params, "type", type.getValue());
        if (detail != null) {
            putIfNotNull(params, "detail", detail.getValue());
        }
        if (newToken != null)
            putIfNotNull(params, "newToken", newToken.getValue());
        if (oldToken != null)
            putIfNotNull(params, "oldToken", oldToken.getValue());
    }

    /**
     * Releases only the three required params; detail, newToken and oldToken are not released
     * here.
     */
    @Override
    public final void releaseSubParams() {
        token.release();
        unionId.release();
        type.release();
    }

    @Override
    public final boolean isValid() {
        // Always valid, so the required params are never checked before fillParams dereferences
        // them.
        return true;
    }
}
