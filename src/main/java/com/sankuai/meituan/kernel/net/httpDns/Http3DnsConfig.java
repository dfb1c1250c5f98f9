/*
 * Installs an HTTP-based DNS resolver on an OkHttp client builder. addHttpDns first registers the
 * app id and UUID with the HttpDns config. It then builds a manager whose adopter runs the
 * inherited host check under a lock and whose logger writes to Logan under the "HttpDns" tag.
 * Last, it sets an OkHttp Dns that sends each lookup to that manager and attaches the current DNS
 * event's report data to the current request context. It returns the same builder, so the call can
 * be chained.
 */
package com.sankuai.meituan.kernel.net.httpDns;

import android.content.Context;

import com.dianping.networklog.Logan;
import com.meituan.android.httpdns.DefaultDnsAdopter;
import com.meituan.android.httpdns.DnsEvent;
import com.meituan.android.httpdns.HttpDnsConfig;
import com.meituan.android.httpdns.HttpDnsManager;
import com.meituan.android.httpdns.Logger;
import com.meituan.metrics.util.RequestContext;
import com.sankuai.meituan.kernel.net.base.NetAnalyseInfoSingleton;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class Http3DnsConfig {
    public static final String[] logTags = new String[] {"HttpDns"};

    public static OkHttpClient.Builder addHttpDns(OkHttpClient.Builder builder, Context context) {
        //httpDns
        HttpDnsConfig.setAppInfo(NetAnalyseInfoSingleton.getAnalyseInfos().appId(), NetAnalyseInfoSingleton.getAnalyseInfos().UUID());

        // The override adds only synchronization around the inherited decision, so concurrent
        // lookups check their hosts one at a time.
        DefaultDnsAdopter dnsAdopter = new DefaultDnsAdopter() {
            @Override
            public final synchronized boolean useHttpDns(String host) {
                return super.useHttpDns(host);
            }
        };

        HttpDnsManager.Builder httpDnsBuilder = new HttpDnsManager.Builder();
        httpDnsBuilder.dnsAdopter = dnsAdopter;
        httpDnsBuilder.logger = new Logger() {
            @Override
            public final void log(String message) {
                Logan.w(message, 2, logTags);
            }
        };
        // Built once for each call of addHttpDns and captured by the Dns below, so every lookup
        // made by this client shares one manager.
        final HttpDnsManager manager = httpDnsBuilder.build(context);

        builder.dns(new Dns() {
            @Override
            public final List<InetAddress> lookup(String host) throws UnknownHostException {
                // The finally block runs even when lookupAllByName throws UnknownHostException, so
                // failed lookups still get their event attached while the exception still
                // propagates.
                try {
                    return manager.lookupAllByName(host);
                } finally {
                    //关联dnsEvent数据
                    RequestContext context = RequestContext.getCurrent();
                    DnsEvent event = DnsEvent.current();
                    // If there is no request context, no current event or no attribute map, the
                    // data is silently not attached.
                    if (context != null && event != null && context.attributes != null) {
                        context.attributes.put("dnsEvent", event.getReportData());
                    }
                }
            }
        });
        return builder;
    }
}
