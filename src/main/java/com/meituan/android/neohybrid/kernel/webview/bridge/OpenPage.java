/*
 * Handles the neohybrid.openPage JS bridge call. It parses the call's JSON arguments into
 * OpenPageWithDelayShowData and turns them into a NeoBuilder carrying loading, knb and ui plugin
 * settings plus a report URL. It then launches the built URI as an ACTION_VIEW intent limited to
 * the host app's own package. Before launching, it stores an OpenPageCallback in
 * NeoEventBus.events under a key made from the URL, so the opened page's result can later reach
 * this handler's JS callback.
 */
package com.meituan.android.neohybrid.kernel.webview.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.builder.NeoBuilder;
import com.meituan.android.neohybrid.framework.eventbus.NeoEventBus;

import java.net.URI;
import java.net.URISyntaxException;

/*
 * NeoHybrid 统一打开浮层h5 URL
 */
public class OpenPage extends BaseJsHandler {
    public OpenPage() {
    }

    @Override
    public final void exec() {
        // Both the bean and its argsJson must be present; otherwise the call fails with code 502
        // and nothing is opened.
        if (jsBean() == null || jsBean().argsJson == null) {
            jsCallbackError(502, "neohybrid.openPage: argsJson is null.");
            return;
        }
        Gson gson = new Gson();
        //json反序列化
        OpenPageWithDelayShowData param = gson.fromJson(jsBean().argsJson.toString(), OpenPageWithDelayShowData.class);
        // A missing or empty url also ends with 502, since both the builder and the event key
        // depend on it.
        if (TextUtils.isEmpty(param.url)) {
            jsCallbackError(502, "neohybrid.openPage: url is null.");
            return;
        }
        NeoBuilder neoBuilder = new NeoBuilder(param.url);
        neoBuilder.scene = "open_page";

        //loading插件单独处理
        if (param.enable_loading) {
            // The loading plugin gets a modal type, the requested timeout as its duration (5000 by
            // default) and starts visible.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("loading_duration", param.loading_timeout);
            jsonObject.addProperty("loading_type", "modal");
            jsonObject.addProperty("loading_visible", "true");
            neoBuilder.addPlugin("loading", jsonObject);
        }

        // The knb plugin is added only when at least one ignore URL was passed.
        if(param.ignore_urls != null && param.ignore_urls.size() > 0){
            JsonObject knbObject = new JsonObject();
            knbObject.add("ignore_urls", param.ignore_urls);
            neoBuilder.addPlugin("knb", knbObject);
        }
        JsonObject uiParams = new JsonObject();
        uiParams.addProperty("push_animation", param.push_animation);
        // The opened page is always requested as non-transparent, whatever the caller sends.
        uiParams.addProperty("transparent", Boolean.FALSE);
        neoBuilder.addPlugin("ui", uiParams);
        //set监控上报网址参数
        JsonObject uiParams2 = new JsonObject();
        try {
            URI uri = new URI(param.url);
            uiParams2.addProperty("neo_url", uri.getScheme() + uri.getHost() + uri.getPath());
        } catch (URISyntaxException e) {
            // do nothing
        }
        neoBuilder.reportParams = uiParams2;
        //注册callback接收数据
        String key = new StringBuilder("neohybrid.openPage").append(param.url).toString();
        NeoEventBus.events.put(key, new OpenPageCallback(this));
        Context ctx = jsHost().getContext();
        Intent intent = new Intent();
        Uri uri = neoBuilder.buildUri();
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        // Setting the package keeps the view intent inside the host app instead of letting another
        // app resolve it.
        intent.setPackage(ctx.getPackageName());
        ctx.startActivity(intent);
    }

    @Keep
    public static class OpenPageWithDelayShowData {
        /**
         * 接口参数列表
         */
        public boolean enable_loading = false;
        public boolean push_animation = false;
        public String url;
        /**
         * Default of 5 * 1000 = 5000, kept when the arguments carry no loading_timeout.
         */
        public long loading_timeout = 5 * 1000;
        /**
         * 不需要被劫持跳详情的url列表
         */
        public JsonArray ignore_urls;

        /**
         * Gson can still create instances and fill the public fields by reflection despite the
         * private constructor.
         */
        private OpenPageWithDelayShowData() {
        }
    }
}
