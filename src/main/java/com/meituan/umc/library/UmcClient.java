/*
 * Picks a carrier-specific login manager at construction time and exposes network and operator
 * lookups backed by a shared AuthnHelper. The constructor first obtains the helper, then asks
 * getOperator for an operator code, and builds CmccManager, CuccManagerV2 or ChinateleManager for
 * the codes "1", "2" and "3". Any other code leaves mobileManager null. Builder checks its inputs,
 * calls that constructor, then overwrites the helper's timeout field. Setup failures are caught
 * and printed only when debug is on.
 */
package com.meituan.umc.library;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.e.c_2;
import com.cmic.sso.sdk.e.j;
import com.meituan.umc.library.manager.ChinateleManager;
import com.meituan.umc.library.manager.CmccManager;
import com.meituan.umc.library.manager.CuccManagerV2;
import com.meituan.umc.library.manager.IMobileManager;
import com.network.impl.b_2;
import com.network.impl.h;
import com.network.impl.i;

import org.json.JSONObject;

public final class UmcClient {
    public Context context;
    public String appId;
    public String appKey;
    /**
     * 日志开关
     */
    public boolean debug;

    /**
     * Null when the operator code matches none of the three switch cases, so callers must check it
     * before use.
     */
    public IMobileManager mobileManager;
    /**
     * Shared by the Cmcc manager and both lookup methods. It stays null if creating it threw, and
     * either lookup tries to create it again later.
     */
    public AuthnHelper authnHelper;

    public UmcClient() {
    }

    public UmcClient(Context context, String appId, String appKey, boolean debug) {
        this.context = context;
        this.appKey = appKey;
        this.appId = appId;
        this.debug = debug;

        // The helper is created before getOperator runs so that the "1" branch can hand this same
        // helper to CmccManager.
        try {
            authnHelper = AuthnHelper.e(context);
            c_2.a = this.debug;
            // Builder.build writes its own timeout into this same field afterwards, so this 10000
            // only holds for clients made with this constructor directly.
            authnHelper.c = 10000;
        } catch (Exception e) {
            if (this.debug) {
                System.out.println("UmcClient->" + e.getMessage());
            }
        }

        // getOperator returns "-1" for a null context or a failed lookup, and that value matches
        // no case below.
        String operator = getOperator(this.context);
        switch (operator) {
            case "1":
                // 移动登录
                mobileManager = new CmccManager(authnHelper, debug);
                break;
            case "2":
                // 联通登录
                try {
                    b_2.d(context, appId, appKey);
                    if (b_2.h()) {
                        h.a = true;
                    } else {
                        i.i().f();
                    }
                } catch (Exception e) {
                    if (this.debug) {
                        System.out.println("UmcClient->" + e.getMessage());
                    }
                }
                mobileManager = new CuccManagerV2();
                break;
            case "3":
                CtAuth auth = null;
                CtSetting setting = null;
                // 电信登录
                try {
                    auth = CtAuth.getInstance();
                    auth.init(context, appId, appKey, null);
                    setting = new CtSetting();
                } catch (Exception e) {
                    if (debug) {
                        System.out.println("UmcClient->" + e.getMessage());
                    }
                }
                mobileManager = new ChinateleManager(auth, setting);
                break;
        }
    }

    /**
     * Fields are set directly. build rejects a null context, or a null or empty appId or appKey,
     * with IllegalArgumentException before any SDK setup runs.
     */
    public static final class Builder {
        public Context context = null;
        public String appId = null;
        public String appKey = null;
        public int timeout = 10000;
        public boolean debug = false;

        public final UmcClient build() {
            if (context == null)
                throw new IllegalArgumentException("context is null,please call context(Context context);");
            if ((appId == null || TextUtils.isEmpty(appId)))
                throw new IllegalArgumentException("appId is null or empty,please call appId(String appId);");
            if ((appKey == null || TextUtils.isEmpty(appKey)))
                throw new IllegalArgumentException("appKey is null or empty,please call appKey(String appKey);");
            UmcClient client = new UmcClient(context, appId, appKey, debug);
            // Example: with timeout 5000, the constructor's 10000 stays in the field only until
            // this line replaces it with 5000. If there is no helper, the timeout is dropped.
            if (client.authnHelper != null) {
                client.authnHelper.c = timeout;
            }
            return client;
        }
    }

    /**
     * Returns null for a null context or when any Throwable is thrown. A helper created here is
     * kept in authnHelper for later calls.
     */
    public final JSONObject getNetworkInfo(Context context) {
        JSONObject networkInfo = null;

        if (context == null)
            return null;
        try {
            if (authnHelper == null) {
                authnHelper = AuthnHelper.e(context);
            }
            networkInfo = authnHelper.f(context);
        } catch (Throwable throwable) {
            if (debug) {
                System.out.println("UmcClientgetNetWorkType error->" + throwable.getMessage());
            }
        }
        return networkInfo;
    }

    /**
     * Catches any Throwable and then returns the initial "-1". The resulting code is printed to
     * stdout on every call, while the error detail is printed only in debug mode.
     */
    public final String getOperator(Context context) {
        String operator = "-1";

        if (context == null) {
            return "-1";
        }

        try {
            if (authnHelper == null) {
                authnHelper = AuthnHelper.e(context);
            }
            operator = j.b.a(null);
        } catch (Throwable e) {
            if (debug) {
                System.out.println("UmcClient->" + e.getMessage());

            }
            System.out.println("getOperator error");
        }
        System.out.println("getOperator : " + operator);
        return operator;
    }
}
