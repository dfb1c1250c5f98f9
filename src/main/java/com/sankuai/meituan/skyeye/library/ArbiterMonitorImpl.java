/*
 * Turns each router log event into a flat parameter map and sends it to Babel under a success or
 * failure category and to Logan as text. The error and hook callbacks have empty bodies, so only
 * onEvent produces output. A shared Gson instance encodes the nested error details.
 */
package com.sankuai.meituan.skyeye.library;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.sankuai.meituan.router.event.LogEvent;

import java.util.HashMap;
import java.util.Map;

class ArbiterMonitorImpl implements ArbiterMonitor{


    public Gson gson = new Gson();

    public ArbiterMonitorImpl() {
    }

    @Override
    public final void onError(Context context, String eventMsg, Throwable throwable, Bundle extra) {

    }

    @Override
    public final void hookEvent(String eventName, String eventMsg, boolean isSuccess) {

    }


    @Override
    public final void onEvent(LogEvent logEvent) {
        // A null event produces no log at all.
        if (logEvent == null){
            return;
        }

        Map<String , Object> params = new HashMap<>();

        // 路由时间
        params.put("routeTs",System.currentTimeMillis());

        // 路由结果
        params.put("routeResult",logEvent.routeResult);

        // Only a result of exactly 0 gets routeReason, which holds error_code and error_info
        // encoded as a JSON string; other non-1 results carry no reason.
        if (logEvent.routeResult == 0){
            Map<String, Object> map = new HashMap<>();
            map.put("error_code",logEvent.errorCode);
            map.put("error_info",logEvent.routeReason);
            // 业务错误信息
            params.put("routeReason",gson.toJson(map));
        }


        // 来源页面Activity
        HashMap<String,String> sourceMap = new HashMap<>();
        sourceMap.put("vc_class_name",logEvent.originActivity);
        sourceMap.put("vc_sakportal_url",logEvent.originUri);
        params.put("source",sourceMap);


        //是否命中重定向
        params.put("downgrade",logEvent.downgrade);

        //目标页面Activity
        params.put("pageName",logEvent.targetFinalActivity);
        // 目标页面 uri，按 ? 拆分为 host 与 query
        String targetFinalUri = logEvent.targetFinalUri;
        if(!TextUtils.isEmpty(targetFinalUri)){
            int quesPosition = targetFinalUri.indexOf("?");
            // A '?' at index 0 fails this test, so the whole URI becomes pageHost. For example,
            // page/detail?id=3 gives index 11, pageHost page/detail and pageQuery ?id=3, and the
            // query keeps its '?'.
            if(quesPosition>0){
                params.put("pageHost",targetFinalUri.substring(0,quesPosition));
                params.put("pageQuery",targetFinalUri.substring(quesPosition));
            }else{
                params.put("pageHost",targetFinalUri);
            }
        }


        String category = "";
        // Only 1 counts as success; 0 and any other value are filed as failures.
        if(logEvent.routeResult == 1){
            category = "route_stats_success";
        }else{
            category = "route_stats_failure";
        }
        Babel.e(category,"",params);

        // logan
        Logan.w(params.toString(),39);
    }
}
