/*
 * Holds the state of one Recce container: its context, bundle and container names, handlers, the
 * plugins chosen for it, a lifecycle manager, a process monitor and a session id. The constructor
 * filters the plugins loaded through ServiceLoader and then passes that filtered list to the
 * lifecycle manager, so plugin selection must finish first. Host run data is built lazily, from
 * the bundle name, the first time it is requested.
 */
package com.meituan.android.recce.context;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.RecceProcessMonitor;
import com.meituan.android.recce.RecceRenderEventHandler;
import com.meituan.android.recce.exception.RecceExceptionHandler;
import com.meituan.android.recce.lifecycle.RecceInnerLifecycleManager;
import com.meituan.android.recce.reporter.RecceCustomTagsProvider;
import com.meituan.android.recce.views.base.business.HostRunData;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.android.recce.views.tti.TTIData;
import com.sankuai.common.utils.MD5;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class RecceContextCompat {

    public final Context context;

    /**
     * Not final, unlike containerName; getHostRunData reads it only on its first call, so a later
     * change does not reach the cached host run data.
     */
    public String bundleName;

    public final String containerName;

    public final RecceExceptionHandler exceptionHandler;

    public final RecceRenderEventHandler renderEventHandler;

    public RecceCustomTagsProvider customTagsProvider;

    /**
     * Set to false in the constructor, which takes no debug argument.
     */
    public final boolean isDebug;

    /**
     * Set to 0 in the constructor, which takes no flags argument.
     */
    public final int flags;

    public final RecceProcessMonitor processMonitor;

    public final RecceInnerLifecycleManager lifecycleManager;

    public final ArrayList<ReccePlugin> plugins = new ArrayList<>();

    public final ReccePackage reccePackage;
    public final TTIData ttiData = new TTIData();

    public boolean isPaused = false;
    public boolean isReady;

    public final String sessionId;

    public boolean isDestroyed = false;
    public boolean hasRendered = false;

    /**
     * volatile so a value set on one thread is seen by reads on other threads.
     */
    public volatile HostRunData hostRunData;
    public Boolean cachedFlagR = null;
    public Boolean cachedFlagS = null;
    public Boolean preferNewTitans = null;
    public boolean preload;
    public boolean isRTLLocale;
    public Object extension;

    /**
     * Shared by all instances; each constructor call increments it, adding a distinct number to
     * the session id seed.
     */
    public static final AtomicInteger instanceCounter = new AtomicInteger(0);

    public RecceContextCompat(
            Context context,
            String bundleName,
            String containerName,
            ReccePackage reccePackage,
            RecceExceptionHandler exceptionHandler,
            RecceRenderEventHandler renderEventHandler
    ) {
        this.context = context;
        this.bundleName = bundleName;
        this.containerName = containerName;
        this.exceptionHandler = exceptionHandler;
        this.renderEventHandler = renderEventHandler;
        this.isDebug = false;
        this.flags = 0;
        this.reccePackage = reccePackage;

        for (ReccePlugin reccePlugin : ServiceLoader.getServiceInstances(
                ReccePlugin.class,
                null,
                null
        )) {
            // A plugin is kept if its supported containers include this container name, or if it
            // is named StatisticsPlugin or RecceDevOfflinePlugin, which join every container.
            if (Arrays.asList(reccePlugin.getSupportedContainers()).contains(containerName) ||
                    TextUtils.equals(reccePlugin.getPluginName(), "StatisticsPlugin") ||
                    TextUtils.equals(reccePlugin.getPluginName(), "RecceDevOfflinePlugin")
            ) {
                this.plugins.add(reccePlugin);
            }
        }

        // Built after the plugin loop so the manager receives the filtered list.
        this.lifecycleManager = new RecceInnerLifecycleManager(this.plugins, renderEventHandler);

        this.processMonitor = new RecceProcessMonitor();

        int counter = instanceCounter.incrementAndGet();
        // The seed joins a random UUID, the current time in millis and the counter, e.g.
        // uuid_<millis>_3.
        String sign = UUID.randomUUID().toString() + "_" + System.currentTimeMillis() + "_" + counter;
        String md5hash = MD5.getHexDigest(sign.getBytes());
        // Keeps the hash from index 16 on, which for a 32-char hex digest is its last 16 chars; if
        // the hash comes back empty, the raw seed becomes the id.
        this.sessionId = TextUtils.isEmpty(md5hash) ? sign : md5hash.substring(16);
    }

    public final HostRunData getHostRunData() {
        // Builds the data from the current bundleName on the first call only; later calls return
        // the cached value.
        if (hostRunData == null) {
            hostRunData = HostRunData.init(bundleName);
        }
        return hostRunData;
    }
}
