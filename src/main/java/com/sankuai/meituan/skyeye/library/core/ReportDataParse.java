/*
 * Builds ReportData records for CacheManager, putting report arguments and provider data into one
 * JSON string; on failure the record becomes a skyeye_check error that describes the original
 * call. fillProviderData later merges provider data that was missing at build time. resolveBelong
 * picks the value that CacheManager passes in as pageName.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.GsonProvider;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

class ReportDataParse {

    @Keep
    final public static class ReportData {
        /**
         * Holds FROM_BABEL or FROM_SNIFFER; buildReportData always sets FROM_SNIFFER.
         */
        public int origin;
        public boolean normal;
        public String reportJson = "";
        public String babelJson;
        public String business = "";
        public String module = "";
        public String type = "";
        public String pageName;
        public boolean needReportProviderData;
        public int weight = 1;
        public String describe = "";

        public ReportData(int originT) {
            origin = originT;
        }

        public void setNormal(boolean normal) {
            this.normal = normal;
        }

        public void setReportJson(String reportJson) {
            this.reportJson = reportJson;
        }

        public void setBabelMap(String babelJson) {
            this.babelJson = babelJson;
        }


        public void setBusiness(String business) {
            this.business = business;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public void setProviderDataNeedReport(boolean needProviderData) {
            this.needReportProviderData = needProviderData;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public static final int FROM_BABEL = 1;
        public static final int FROM_SNIFFER = 2;
    }

    /**
     * 此处对于businessInfo等外部传入参数，需要调用Map和Set的方法、toString等方法，注意异常处理
     */
    public static ReportData buildReportData(String business, String module, String type, String describe, Map logMap, boolean containBabel, String pageName, SkyeyeMonitorImpl.BusinessMonitorDataProviderDelegate delegate) {
        ReportData reportData;

        // 规则检查结果不影响构建
        MonitorRuleDelegate.getInstance().reportOrNot("other_business", pageName, containBabel);
        reportData = new ReportData(ReportData.FROM_SNIFFER);

        reportData.setPageName(pageName);

        Map<Object, Object> params = new HashMap<>();
        // businessInfo is added only for a non-null, non-empty log map.
        if (logMap != null && logMap.size() > 0) {
            params.put("businessInfo", logMap);
        }
        params.put("reportType", type);

        // If the delegate returns null, the record is flagged so FlushReportsTask fills provider
        // data later; with no delegate, nothing is added or flagged.
        if (delegate != null) {
            Map<Object, Object> data = delegate.getProviderData(pageName);
            if (data != null) {
                params.putAll(data);
            } else {
                reportData.setProviderDataNeedReport(true);
            }
        }

        params.put("skyeyeVersion", "1.1.53");
        String logInfo = null;
        // If toJson throws, logInfo stays null and the record becomes normal=false, business
        // skyeye_check, type toJsonError, with reportJson like
        // business:pay,module:order,type:click; the check below then returns it as is.
        try {
            logInfo = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        } catch (Throwable th) {
            reportData.setNormal(false);
            reportData.setReportJson("business:" + business + ",module:" + module + ",type:" + type);
            reportData.setBusiness("skyeye_check");
            reportData.setModule("SkyeyeMonitorImpl");
            reportData.setType("toJsonError");
            reportData.setDescribe("AssertionError");
        }
        // Gson writes at least {} for a map, so this is empty only after the catch above ran.
        if (TextUtils.isEmpty(logInfo)) {
            return reportData;
        }
        reportData.setNormal(containBabel);
        reportData.setBusiness(business);
        // The stored module gains a prefix, so order becomes skyeye_order; CacheManager's rule
        // check sees this prefixed name.
        reportData.setModule("skyeye_" + module);
        reportData.setType(type);
        reportData.setDescribe(describe);
        reportData.setReportJson(logInfo);

        return reportData;
    }

    /**
     * 此处对于businessInfo等外部传入参数，需要调用Map和Set的方法、toString等方法，注意异常处理
     */
    public static void fillProviderData(ReportData reportData, SkyeyeMonitorImpl.BusinessMonitorDataProviderDelegate delegate) {
        // Parses reportJson back into a map, adds the delegate's data with putAll so its keys
        // replace same-named ones, and writes the result back. Only JsonSyntaxException is handled
        // here; a null delegate or any other failure throws to the caller.
        try {
            Gson gson = GsonProvider.getInstance().getGson();

            String logInfo = reportData.reportJson;
            Type type = new TypeToken<Map<Object, Object>>() {
            }.getType();
            Map<Object, Object> param = gson.fromJson(logInfo, type);
            Map<Object, Object> data = delegate.getProviderData(reportData.pageName);
            if (data != null) {
                param.putAll(data);
            }
            logInfo = new GsonBuilder().disableHtmlEscaping().create().toJson(param);
            reportData.setReportJson(logInfo);
        } catch (JsonSyntaxException e) {
            // Malformed stored JSON turns the record into the same skyeye_check toJsonError form
            // that buildReportData uses.
            reportData.setNormal(false);
            reportData.setReportJson("business:" + reportData.business + ",module:" + reportData.module + ",type:" + reportData.type);
            reportData.setBusiness("skyeye_check");
            reportData.setModule("SkyeyeMonitorImpl");
            reportData.setType("toJsonError");
            reportData.setDescribe("AssertionError");
        }
    }

    /**
     * Returns logMap's belong value, or NONE when it is absent, empty or not a String. For
     * business sdk_skyeye it also removes the key from the caller's map. Because CacheManager
     * evaluates this before buildReportData, belong is then missing from businessInfo. For
     * example, {belong=home} gives home and leaves an empty map, so no businessInfo is added.
     */
    public static String resolveBelong(String business, Map logMap) {
        String belong = "";
        if (logMap != null && logMap.size() > 0) {
            try {
                belong = (String) logMap.get("belong");
                if (TextUtils.equals(business, "sdk_skyeye")) {
                    logMap.remove("belong");
                }
            } catch (Exception ignore) {}
        }
        if (TextUtils.isEmpty(belong)) {
            belong = "NONE";
        }
        return belong;
    }

    public ReportDataParse() {
    }

}
