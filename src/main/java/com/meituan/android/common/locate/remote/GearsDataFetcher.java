/*
 * Sends a locate request over the StarShip network carrier and returns the raw synchronous
 * response. requestLocation serializes and compresses the JSON body once, then posts it in a retry
 * loop. Headers and URL parameters are rebuilt on every attempt, so the agent JSON can carry the
 * current retry count. The time spent across all attempts is logged and recorded in
 * NetworkTimeRecorder.
 */
package com.meituan.android.common.locate.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.meituan.android.common.locate.cache.TestEnvConfig;
import com.meituan.android.common.locate.controller.BizInfoController;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.BizConfigProvider;
import com.meituan.android.common.locate.provider.CacheLocationInfoProvider;
import com.meituan.android.common.locate.provider.DeviceInfo2;
import com.meituan.android.common.locate.provider.NetworkTimeRecorder;
import com.meituan.android.common.locate.provider.ProcessInfo;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.repo.request.MessageBinderFactory;
import com.meituan.android.common.locate.reporter.LocateConfigPreferences;
import com.meituan.android.common.locate.locator.MessageTypeProvider;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionUtil2;
import com.meituan.android.common.locate.util.WifiStateUtils;
import com.sankuai.meituan.mapfoundation.starship.IRequest;
import com.sankuai.meituan.mapfoundation.starship.IStarShip;
import com.sankuai.meituan.mapfoundation.starship.StarShipCarrier;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class GearsDataFetcher {

    /**
     * 通过Foundation V3发起定位请求，失败时按配置次数重试
     */
    @WorkerThread
    public static IStarShip.SyncResponse<String> requestLocation(JSONObject object, String reqId) throws Exception {
        // LocateConfigPreferences may return null. maxRetry then falls back to 3, the same default
        // used when data_req_retry_time is not stored.
        SharedPreferences sp = LocateConfigPreferences.getPreferences();
        IStarShip carrier = StarShipCarrier.getDefaultShip();
        String encryRequest = object.toString();
        com.meituan.android.common.locate.util.LogUtils.log("GearsDataFetcher foundation V3 holder string: "+encryRequest);
        // The body is compressed once before the loop, and the same bytes are sent on every
        // attempt.
        byte[] compress = com.meituan.android.common.locate.util.LocationUtils.compress(encryRequest);
        long startTime = System.currentTimeMillis();

        /*请求失败时重试，最大次数可配置*/
        int maxRetry = sp == null ? 3 : sp.getInt("data_req_retry_time", 3);
        int retryNum = 0;
        IStarShip.SyncResponse<String> response = null;
        // maxRetry counts retries, not attempts. With the default 3, retryNum runs from 0 to 3,
        // allowing up to four posts. A stored 0 gives one attempt. A negative value skips the
        // loop, so null is returned and the time is still recorded.
        while (retryNum <= maxRetry) {

            com.meituan.android.common.locate.util.LogUtils.log("GearsDataFetcher retryNum:" + retryNum + " maxRetry:" + maxRetry);

            try {
                String url;
                if (TestEnvConfig.enabled) {
                    url = "https://loc-test.example/locate/v4/sdk/loc";
                } else {
                    // requireNonNull throws NullPointerException when BizConfigProvider has no
                    // instance. Inside this try, that is handled like a network failure and
                    // retried.
                    Objects.requireNonNull(BizConfigProvider.getInstance());
                    url = "https://loc.example/locate/v4/sdk/loc";
                }
                // Headers are rebuilt for each attempt with the current retryNum, while the
                // compressed body stays the same.
                response = carrier.
                        postSyncWithFullResponse(url,
                                GearsDataFetcher.buildHeaders(retryNum,reqId),
                                GearsDataFetcher.buildRequestParams(),
                                IRequest.RequestBodyBuilder.create("application/plain", compress),
                                null);
                break;
            } catch (Exception e) {
                // 无论什么异常，都要重试
                retryNum++;
                com.meituan.android.common.locate.util.LogUtils.log("GearsDataFetcher requestLocWithFoundationReq exception:" + e.toString());
                // Once the retries are used up, the last attempt's exception is rethrown, so no
                // time is recorded for a request that never succeeds.
                if (retryNum > maxRetry) {
                    throw e;
                }
            }
        }

        long endTime = System.currentTimeMillis();
        com.meituan.android.common.locate.util.LogUtils.log("GearsDataFetcher requestLocWithFoundationReq cost:" + (endTime - startTime));
        NetworkTimeRecorder.getInstance().record("type_network_time", endTime - startTime);
        return response;
    }

    /**
     * 构建Foundation V3请求headers
     */
    public static Map<String, Object> buildHeaders(int retryNum,String reqId) {
        // X-Request-ID carries the reqId argument. X-Request-Agent, filled below, carries a JSON
        // string of device, network, permission and business details.
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("X-Request-Encrypt", "1");
        headers.put("Content-Encoding", "gzip");
        headers.put("X-Request-Source", DeviceInfo2.lastDeviceId);
        headers.put("X-Request-Medium", DeviceInfo2.getUuid());
        headers.put("X-Request-Pivot", DeviceInfo2.getUserId());
        headers.put("X-Request-ID", reqId);
        /*获取agent json信息*/
        String currentReqId = MessageBinderFactory.currentReqId;
        JSONObject agentJson = new JSONObject();
        try {
            CacheLocationInfoProvider.CachedLocation cachedLocation = CacheLocationInfoProvider.snapshot();
            agentJson.put("model", Build.MODEL);
            agentJson.put("osVersion", Build.VERSION.RELEASE);
            agentJson.put("brand", Build.BRAND);
            Context ctx = AppContextProvider.getContext();
            // Without an application context, only model, osVersion and brand are filled, and
            // retryNum is left out of the agent JSON.
            if (ctx != null) {
                WifiInfoProvider wifiProvider = WifiInfoProvider.getInstance(ctx);
                DeviceInfo2 deviceInfo = DeviceInfo2.getInstance(ctx);
                agentJson.put("packageName", DeviceInfo2.getPackageName());
                agentJson.put("appVersion", deviceInfo.versionName);
                agentJson.put("sdkVersion", "2.1250.1");
                /*连接wifi，wifi的mac地址*/
                agentJson.put("smac", wifiProvider.getConnectedWifiMac());
                /*移动网络：mobile/其它网络:wifi*/
                agentJson.put("nettype", wifiProvider.getConnectedWifiInfo() == null ? "mobile" : "wifi");
                /*判断wifi是否可用，硬件开关：0/1*/
                agentJson.put("wifiEnable", WifiStateUtils.isWifiEnabled(ctx) ? "1" : "0");
                //增加mock状态识别 0 表示当前无 1 表示当前有mock的应用
                agentJson.put("isMock", LocationUtils.isMockLocation(ctx, cachedLocation.location) ? "1" : "0");
                //采集点所在进程id
                agentJson.put("processID", 0);
                // The name comes from ProcessInfo, which refreshes itself while its cached name is
                // empty. The processID field just above is always 0.
                agentJson.put("processName", ProcessInfo.getInstance().getProcessName());
                //采集点唯一标识
                agentJson.put("reqID", currentReqId);

                /*增加权限状态等信息*/
                JSONObject permStatusJSONObject = new JSONObject();
                // permStatus groups the missing permissions, the location service status, and the
                // Wi-Fi scan and BLE states. The last two are turned into strings with
                // String.valueOf.
                permStatusJSONObject.put("lackPerm", PermissionUtil2.getLackPermissions(ctx));
                permStatusJSONObject.put("lackService", LocationUtils.checkLocationServiceStatus(ctx));
                permStatusJSONObject.put("wifiScan",String.valueOf(LocationUtils.getWifiScanState(ctx)));
                permStatusJSONObject.put("ble",String.valueOf(LocationUtils.getBleState(ctx)));
                agentJson.put("permStatus", permStatusJSONObject);

                // Business names and details are attached only while MessageTypeProvider has
                // reportBizInfo set.
                if (MessageTypeProvider.getInstance(ctx).reportBizInfo) {
                    /*bizNames*/
                    agentJson.put("bizNames", BizInfoController.getInstance().getBizNames());
                    /*biz*/
                    agentJson.put("biz", BizInfoController.getInstance().getBiz());
                }

                //重试次数
                agentJson.put("retryNum", retryNum);
            }
            com.meituan.android.common.locate.util.LogUtils.log("agentJson:" + agentJson.toString());
        } catch (Throwable e) {
            // Any Throwable while filling the agent JSON is only logged. Fields put before the
            // failure are still sent, and the headers are still returned.
            com.meituan.android.common.locate.util.LogUtils.logException(e);
        }
        headers.put("X-Request-Agent", agentJson.toString());
        headers.put("Content-Type", "application/json");
        headers.put("X-Request-Type", "0");
        headers.put("X-Request-Platform", "1");
        headers.put("X-Request-Version", String.valueOf(87));
        String taskId ="";
        if(!TextUtils.isEmpty(taskId)){
            headers.put("sailor-net-flag", taskId);
        }
        return headers;
    }

    /**
     * 构建请求URL中的parameters
     */
    public static Map<String, Object> buildRequestParams() {
        // userid and uuid are added only when their keys are non-empty, so either may be missing
        // from the URL.
        HashMap<String, Object> params = new HashMap<>();
        String userKey = DeviceInfo2.getUserKey();
        if (!TextUtils.isEmpty(userKey)) {
            params.put("userid", userKey);
        }

        String uuidKey = DeviceInfo2.getUuidKey();
        if (!TextUtils.isEmpty(uuidKey)) {
            params.put("uuid", uuidKey);
        }

        /*
         * 省份
         * */
        Objects.requireNonNull(BizConfigProvider.getInstance());
        // Each of region, cityId and appId is preceded by requireNonNull on BizConfigProvider's
        // instance. A null instance throws NullPointerException here, which requestLocation treats
        // as a failed attempt. The values put are empty strings.
        params.put("region", "");

        /*
         * 城市cityid
         * */
        Objects.requireNonNull(BizConfigProvider.getInstance());
        params.put("cityId", "");

        // appId
        Objects.requireNonNull(BizConfigProvider.getInstance());
        params.put("appId", "");

        return params;
    }
}
