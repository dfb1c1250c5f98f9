/*
 * Gathers identity values for risk checks by calling optional app libraries through ReflectUtil,
 * so those libraries are looked up by name at runtime. It returns a device id for one app package,
 * account token and id for the current app or for a second account SDK, and the UUID through
 * GetUUIDManager. Failures are reported by key, with the caller's type as category, and logged.
 * Each method then returns whatever it had gathered, an empty string or null.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.bean.User;
import com.meituan.android.risk.mtretrofit.monitor.log.LogTracker;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskCommonReport;
import com.meituan.android.risk.mtretrofit.strategy.GetUUIDManager;

public class PassportUtils {
    private static final String MT_PASSPORT_UTILS = "com.meituan.passport.UserCenter";
    private static final String DP_PASSPORT_UTILS = "com.dianping.accountservice.impl.DefaultAccountService";

    /**
     * 获取当前DPID的方法
     *
     * @return DPID
     */
    public static String getDpid(Context context, int type) {
        // When the package check fails, no lookup is made and the empty string is returned.
        if (!ReflectUtil.isDianpingApp(context)) {
            return "";
        }

        String dpid = "";
        try {
            Object MApiServiceConfig = ReflectUtil.invokeStaticMethod("com.dianping.dataservice.mapi.MApiServiceConfig", "getProvider");
            if (MApiServiceConfig != null) {
                dpid = (String) ReflectUtil.invokeObjectMethod("dpid", MApiServiceConfig, new Class[]{}, new Object[]{});
            }

            // The provider's dpid() result is tried first; only a null or empty result falls back
            // to the manager singleton's getDpid().
            if (TextUtils.isEmpty(dpid)) {
                Object DpIdManager = ReflectUtil.invokeStaticMethod("com.dianping.app.DpIdManager", "getInstance");
                if (DpIdManager != null) {
                    dpid = (String) ReflectUtil.invokeObjectMethod("getDpid", DpIdManager, new Class[]{}, new Object[]{});
                }
            }
        } catch (Exception e) {
            RiskCommonReport.reportError(Consts.RISK_DPID_FAIL, type, 0, 100);
            LogTracker.log("reflect invokeDpidMethod", "exception = " + e.getMessage());
        }

        return dpid;
    }

    /**
     * 获取EPassport用户信息
     * token&id
     *
     * @return User
     */
    public static User getEpassportUser(Context context, int type) {
        // A null context falls back to the system context, and null is returned only if that also
        // fails.
        if (context == null) {
            context = ReflectUtil.getSystemContext();
            if (null == context) {
                return null;
            }
        }
        User user = null;
        try {
            // The User exists before any lookup, so a failure returns a partly filled User.
            // String.valueOf turns a null account id into the text "null" rather than leaving
            // userId null.
            user = new User();
            user.userToken = (String) ReflectUtil.invokeStaticMethod("com.meituan.epassport.base.EPassportSdkManager", "getToken");
            Object account = ReflectUtil.invokeStaticMethod("com.meituan.epassport.base.EPassportSdkManager", "getAccount");
            if (account != null) {
                Object bizAcctId = ReflectUtil.invokeObjectMethod("getBizAcctId", account, new Class[]{}, new Object[]{});
                user.userId = String.valueOf(bizAcctId);
            }
        } catch (Exception e) {
            // This failure is reported only about once in a hundred calls, through shouldSample,
            // and with a sample rate of 1 instead of 100.
            if (RiskCommonReport.shouldSample()) {
                RiskCommonReport.reportError(Consts.RISK_EP_ACCOUNT_FAIL, type, 0, 1);
            }
            LogTracker.log("getDPPassportUser", e.getMessage());
        }
        return user;
    }

    /**
     * 根据context，获取不同app的Passport用户信息
     * token&id
     *
     * @return User
     */
    public static User getPassportUser(Context context, int type) {
        if (context == null) {
            context = ReflectUtil.getSystemContext();
            if (null == context) {
                return null;
            }
        }
        User user = null;
        // The branch is picked by package name. In the matched app, the account service from
        // getInstance(Context) provides token() and userIdentifier(). Elsewhere, the user center's
        // getUser() result is read through its token and id fields.
        if (ReflectUtil.isDianpingApp(context)) {
            try {
                Object accountService = ReflectUtil.invokeStaticMethodWithParam(DP_PASSPORT_UTILS, new Class[]{Context.class},
                    new Object[]{context});
                if (accountService != null) {
                    user = new User();
                    Object token = ReflectUtil.invokeObjectMethod("token", accountService, new Class[]{}, new Object[]{});
                    Object userIdentifier = ReflectUtil.invokeObjectMethod("userIdentifier", accountService, new Class[]{}, new Object[]{});
                    user.userToken = (String) token;
                    user.userId = (String) userIdentifier;
                }
            } catch (Exception e) {
                RiskCommonReport.reportError(Consts.RISK_DP_ACCOUNT_FAIL, type, 0, 100);
                LogTracker.log("getDPPassportUser", e.getMessage());
            }
        } else {
            try {
                Object accountService = ReflectUtil.invokeStaticMethodWithParam(MT_PASSPORT_UTILS, new Class[]{Context.class},
                    new Object[]{context});
                // User stays null unless both the service and its current user are found.
                if (accountService != null) {
                    Object userObj = ReflectUtil.invokeObjectMethod("getUser", accountService, new Class[]{}, new Object[]{});
                    if (userObj != null) {
                        user = new User();
                        Object token = ReflectUtil.getObjectField("token", userObj);
                        Object userId = ReflectUtil.getObjectField("id", userObj);
                        user.userToken = (String) token;
                        // A numeric id such as 42 becomes "42", and a null id becomes "null".
                        user.userId = String.valueOf(userId);
                    }
                }
            } catch (Exception e) {
                RiskCommonReport.reportError(Consts.RISK_MT_ACCOUNT_FAIL, type, 0, 100);
                LogTracker.log("getMTPassportUser", e.getMessage());
            }
        }
        return user;
    }

    public static String getUuid(Context context, int type) {
        if (context == null) {
            context = ReflectUtil.getSystemContext();
            if (null == context) {
                return "";
            }
        }
        String uuid = "";
        LogTracker.log("getUuid", "start");
        try {
            // The synchronous reflective lookup is tried first. An empty result falls back to the
            // cached value, which loads once and may still be empty.
            uuid = GetUUIDManager.getInstance().getSyncUuid(context, type);
            if (TextUtils.isEmpty(uuid)) {
                uuid = GetUUIDManager.getInstance().getUuid(context);
            }
        } catch (Exception e) {
            RiskCommonReport.reportError(Consts.RISK_UUID_FAIL, type, 0, 100);
            LogTracker.log("getUuid", "error " + e.getMessage());
        } catch (Error e) {
            RiskCommonReport.reportError(Consts.RISK_UUID_FAIL, type, 0, 100);
            LogTracker.log("getUuid", "error " + e.getMessage());
        }
        LogTracker.log("getUuid", "end");
        return uuid;
    }
}
