/*
 * Exposes a single process-wide reporter that picks its real implementation once, at construction,
 * from the enableReportNetwork feature flag, and forwards every interface call to it unchanged.
 * With the flag on, calls reach DefaultNetWorkReport and its per-request metric tracking; with it
 * off they reach EmptyNetWorkReport and do nothing. Callers get it through getInstance, so the
 * flag is read only when the instance is first created.
 */
package com.meituan.android.mrn.monitor.network;

import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.horn.MRNReportHornConfig;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class NetWorkReportManager implements NetWorkReportInterface {
    /**
     * Fixed for the lifetime of the instance; a later change to the feature flag does not switch
     * an existing manager between the tracking and no-op implementations.
     */
    public final NetWorkReportInterface delegate;
    /**
     * Volatile, so a thread that reads a non-null value in the double-checked lookup sees a fully
     * constructed manager.
     */
    public static volatile NetWorkReportManager instance = null;

    public NetWorkReportManager() {
        // requireNonNull throws if the report config holder is absent, before the flag is read.
        Objects.requireNonNull(MRNReportHornConfig.instance);
        // The flag is unboxed from the config; a missing or non-Boolean value throws instead of
        // defaulting to off.
        if ((Boolean) MRNFeatureConfigManager.instance.getValue("MRNReportHornConfig.enableReportNetwork")) {
            delegate = new DefaultNetWorkReport();
        } else {
            delegate = new EmptyNetWorkReport();
        }
    }

    public static NetWorkReportManager getInstance() {
        // Double-checked locking: the check outside the lock keeps later calls cheap, and the
        // second check inside it stops two racing threads from each building a manager.
        if (instance == null) {
            synchronized (NetWorkReportManager.class) {
                if (instance == null) {
                    instance = new NetWorkReportManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void addNetWorkDataInterceptor(List<Interceptor> interceptors) {
        // Every method below forwards to the delegate with the same arguments and returns its
        // result, so null-versus-empty returns depend on which implementation was chosen.
        delegate.addNetWorkDataInterceptor(interceptors);
    }

    @Override
    public final void addUniqueIDToHeader(JSONObject requestOptions, String mrnRequestUniqueID) {
        delegate.addUniqueIDToHeader(requestOptions, mrnRequestUniqueID);
    }

    @Override
    public final void addUniqueIDToWritableMap(WritableMap param, String mrnRequestUniqueID) {
        delegate.addUniqueIDToWritableMap(param, mrnRequestUniqueID);
    }

    @Override
    public final void destroyReporter(String mrnRequestUniqueID) {
        delegate.destroyReporter(mrnRequestUniqueID);
    }

    @Override
    public final Map<String, Object> getNetWorkInfo(String mrnRequestUniqueID) {
        return delegate.getNetWorkInfo(mrnRequestUniqueID);
    }

    @Override
    public final Map<String, Object> getMrnPrefetchNetWorkInfo() {
        return delegate.getMrnPrefetchNetWorkInfo();
    }

    @Override
    public final void netWorkEndReport(String mrnRequestUniqueID, String currentTimeStamp) {
        delegate.netWorkEndReport(mrnRequestUniqueID, currentTimeStamp);
    }

    @Override
    public final void onEvent(String metric, Object value, String mrnRequestUniqueID) {
        delegate.onEvent(metric, value, mrnRequestUniqueID);
    }

    @Override
    public final void onEndEvent(String metric, long value, String mrnRequestUniqueID) {
        delegate.onEndEvent(metric, value, mrnRequestUniqueID);
    }

    @Override
    public final String onMapiWithoutInterRequest(JSONObject requestOptions, String mrnRequestUniqueID) {
        return delegate.onMapiWithoutInterRequest(requestOptions, mrnRequestUniqueID);
    }

    @Override
    public final String onRequestStart(JSONObject requestParams, boolean isMapi, long startTime) {
        return delegate.onRequestStart(requestParams, isMapi, startTime);
    }

    @Override
    public final void onStartEvent(String metric, long value, String mrnRequestUniqueID) {
        delegate.onStartEvent(metric, value, mrnRequestUniqueID);
    }

    @Override
    public final String onWithoutInterRequest(
            JSONObject requestParams,
            String url,
            boolean isPrefetch,
            long startTime,
            String colorTags,
            String mrnRequestUniqueID) {
        return delegate.onWithoutInterRequest(
                requestParams, url, isPrefetch, startTime, colorTags, mrnRequestUniqueID);
    }

    @Override
    public final void putUniqueId(JSONObject requestParams, String mrnRequestUniqueID) {
        delegate.putUniqueId(requestParams, mrnRequestUniqueID);
    }

    @Override
    public final void reportHandleResult(JSONObject headers, String mrnRequestUniqueID, long currentTimeStamp) {
        delegate.reportHandleResult(headers, mrnRequestUniqueID, currentTimeStamp);
    }

    @Override
    public final String getUniqueId(JSONObject headers) {
        return delegate.getUniqueId(headers);
    }

    @Override
    public final void setBundleInfo(String bundleName, String bundleVersion, String uniqueId) {
        delegate.setBundleInfo(bundleName, bundleVersion, uniqueId);
    }
}
