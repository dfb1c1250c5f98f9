/*
 * Fills a signup request with the number from the mobile param and with the password; both params
 * must be set.
 */
package com.meituan.passport.pojo.request;

import java.util.Map;

public class SignupParams extends AccountLoginParams {
    @Override
    public final void fillParams(Map<String, Object> params) {
        putIfNotNull(params, "mobile", mobile.getValue().number);
        putIfNotNull(params, "password", password.getValue());
    }
}
