/*
 * Fetches two device identifiers for the risk-control code and reports failures rather than
 * throwing them. getDpid reaches the host app's classes only through ReflectUtil, and only after
 * the package check passes. getUuid asks GetUUIDManager for a synchronous value first and falls
 * back to its other lookup. Both send failures to RiskCommonReport and LogTracker, and the caller
 * gets an empty or null result instead.
 */
package com.meituan.android.risk.mapi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mapi.monitor.log.LogTracker;
import com.meituan.android.risk.mapi.monitor.report.RiskCommonReport;
import com.meituan.android.risk.mapi.strategy.GetUUIDManager;

public class PassportUtils {

    /**
     * Returns an empty string unless isDianpingPackage accepts the context; a null context is
     * resolved there through the system context. The reflective results are cast directly, so the
     * result is null when the provider returns null and no id manager is found.
     */
    public static String getDpid(Context context) {
        if(!ReflectUtil.isDianpingPackage(context))
            return "";
        String dpid = "";
        try{
            Object provider = ReflectUtil.invokeStaticMethod("com.dianping.dataservice.mapi.MApiServiceConfig", "getProvider");
            if (provider != null) {
                dpid = (String) ReflectUtil.invokeObjectMethod("dpid", provider, new Class[0], new Object[0]);
            }
            // The id-manager singleton is asked only when the provider is missing or gave an empty
            // or null id.
            if (TextUtils.isEmpty(dpid)) {
                Object dpIdManager = ReflectUtil.invokeStaticMethod("com.dianping.app.DpIdManager", "getInstance");
                if (dpIdManager != null) {
                    dpid = (String) ReflectUtil.invokeObjectMethod("getDpid", dpIdManager, new Class[0], new Object[0]);
                }
            }
        } catch (Exception e) {
            // ReflectUtil catches its own reflection failures and returns null, so this catch
            // mainly sees failures such as a non-String result in the casts.
            RiskCommonReport.reportValue("risk_dpid_fail", 0l, 100);
            LogTracker.log("reflect invokeDpidMethod", "exception = " + e.getMessage());
        }
        return dpid;
    }

    /**
     * A null context is replaced by the system context; if there is none, the result is an empty
     * string and GetUUIDManager is never asked.
     */
    public static String getUuid(Context context) {
        if (context == null) {
            context = ReflectUtil.getSystemContext();
            if (context == null) {
                return "";
            }
        }
        String uuid = "";
        LogTracker.log("getUuid", "start");
        try {
            uuid = GetUUIDManager.getInstance().getSyncUuid(context);
            if (TextUtils.isEmpty(uuid))
                uuid = GetUUIDManager.getInstance().getUuid(context);
        }
        catch (Exception e) {
            RiskCommonReport.reportValue("risk_uuid_fail", 0l, 100);
            LogTracker.log("getUuid", "error " + e.getMessage());
        } catch (Error error) {
            RiskCommonReport.reportValue("risk_uuid_fail", 0l, 100);
            LogTracker.log("getUuid", "error " + error.getMessage());
        }

        LogTracker.log("getUuid", "end");

        return uuid;
    }
}
