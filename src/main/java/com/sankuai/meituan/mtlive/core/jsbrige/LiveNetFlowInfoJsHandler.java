/*
 * Turns a traffic report sent from the H5 page into a TrafficRecord and hands it to
 * MetricsTrafficManager. exec reads the call's argsJson and sets the byte count by direction. It
 * then attaches detail, stream and business sub-records plus an extra map. The page gets
 * jsCallback on success, or jsCallbackError(-1, ...) when the args are missing or any exception
 * occurs.
 */
package com.sankuai.meituan.mtlive.core.jsbrige;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.MetricsTrafficManager;
import com.meituan.metrics.traffic.TrafficRecord;
import com.sankuai.meituan.mtlive.core.network.MTLiveNetworkManager;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 这里主要是h5侧直接上报一些流量
 */

public class LiveNetFlowInfoJsHandler extends BaseJsHandler {

    private static final MTLiveNetworkManager.TrafficDirection DOWNLINK = MTLiveNetworkManager.TrafficDirection.DownLink;
    private static final MTLiveNetworkManager.TrafficDirection UPLINK = MTLiveNetworkManager.TrafficDirection.UpLink;

    @Override
    public void exec() {
        try {
            JSONObject jsonObject = jsBean().argsJson;
            // Without args nothing is recorded and the page gets an error right away.
            if (jsonObject == null) {
                jsCallbackError(-1, "JSON can't be not");
                return;
            }

            String liveType = jsonObject.optString("liveType");
            // A missing or non-numeric dataLength reads as 0, so the record then carries zero
            // bytes.
            int dataLength = jsonObject.optInt("dataLength");
            // Only the value 1 means downlink; 0, 2 or a missing key (optInt gives 0) all count as
            // uplink.
            MTLiveNetworkManager.TrafficDirection flowDirection = jsonObject.optInt("flowDirection") == 1 ? DOWNLINK : UPLINK;
            String resolution = jsonObject.optString("resolution");
            String url = jsonObject.optString("url");
            String categoryId = jsonObject.optString("categoryId");
            String bizName = jsonObject.optString("bizName");


            String host = "https://" + liveType + ".com";
            TrafficRecord trafficRecord = new TrafficRecord(host);


            // Exactly one of rxBytes or txBytes is set, and because flowDirection is always one of
            // the two constants, every non-downlink report takes the uplink branch.
            if (flowDirection == DOWNLINK) {
                //下行流量
                trafficRecord.rxBytes = dataLength;
            } else if (flowDirection == UPLINK) {
                //上行流量
                trafficRecord.txBytes = dataLength;
            }

            TrafficRecord.Detail detail = new TrafficRecord.Detail();
            detail.networkLibName = "mtlive";
            trafficRecord.setDetail(detail);

            TrafficRecord.MTLive mtLive = new TrafficRecord.MTLive();
            mtLive.streamUrl = url;
            mtLive.liveType = liveType;
            mtLive.resolution = resolution;
            trafficRecord.setMtLive(mtLive);

            TrafficRecord.Business business = new TrafficRecord.Business();
            business.categoryId = categoryId;
            business.bizName = bizName;
            trafficRecord.setBusiness(business);

            trafficRecord.url = url;
            trafficRecord.channel = "LiveH5";//渠道
            trafficRecord.businessName = bizName;//业务方纯文本名称

            HashMap<String, Object> extraMap = new HashMap<>();
            extraMap.put("liveType", liveType);
            extraMap.put("resolution", resolution);
            extraMap.put("categoryId", categoryId);

            // A missing or JSON-null enableBgPlay defaults to true, not to optBoolean's false.
            if (!jsonObject.isNull("enableBgPlay")) {
                extraMap.put("enableBgPlay", jsonObject.optBoolean("enableBgPlay"));
            } else {
                extraMap.put("enableBgPlay", true);
            }

            trafficRecord.extraMap = extraMap;

            // If Metrics.b() returns null, the NullPointerException is caught below and the page
            // receives the "非法参数" error instead of the record being sent.
            Objects.requireNonNull(Metrics.b());
            MetricsTrafficManager.b().a(trafficRecord);

            jsCallback();

        } catch (Exception e) {
            jsCallbackError(-1, "非法参数");
        }
    }


    @Override
    public String getSignature() {
        return "fxjqh9T2u1Nf5vj/u9bVXFjQKrxfjLODvTlSHqOStORUJYl6OknMX+J9CNEUnFVoG4JLzybgzbdv/sUgEiTrMw==";
    }
}
