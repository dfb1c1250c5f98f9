/*
 * Tracks activities across the whole app and gives each a page name. Plain activities are named by
 * their class; four container activities are named from the content they load. One shared instance
 * caches names per activity, keeps the current page and the last three resumed pages, and passes
 * create, resume and destroy events with the page name to each registered hook.
 */
package com.meituan.android.paycommon.lib.hybrid;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.neohybrid.util.UrlUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public class HybridCashierLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String DEFAULT = "unknown";
    /**
     * Holds BusinessPageHooker entries notified in list order; null entries are skipped.
     */
    public final ArrayList hooks;
    /**
     * Weakly keyed by activity, so cached names go away once an activity is garbage-collected.
     */
    public final WeakHashMap pageNames;
    public String currentPage;
    public ArrayDeque<String> recentPages;

    /**
     * The holder class builds the single instance only when getInstance first loads it.
     */
    public static class Inner {
        public static final HybridCashierLifecycleCallbacks LIFECYCLE_CALLBACKS = new HybridCashierLifecycleCallbacks();
    }

    public HybridCashierLifecycleCallbacks() {
        hooks = new ArrayList();
        pageNames = new WeakHashMap();
        currentPage = DEFAULT;
        recentPages = new ArrayDeque<>(3);
    }

    public static HybridCashierLifecycleCallbacks getInstance() {
        return Inner.LIFECYCLE_CALLBACKS;
    }

    /**
     * Returns the cached name if there is one; otherwise computes it, falling back to "unknown",
     * and stores it for that activity.
     */
    public final String getPageName(final Activity activity) {
        if (activity == null) {
            return DEFAULT;
        }
        String WebViewActivityName;
        String pageName = (String) pageNames.get(activity);
        if (pageName == null) {
            final String className = activity.getClass().getName();
            boolean mayHandlePages = OrderActivityChecker.getWebViewActivityName().equals(className)
                    || "com.meituan.android.mrn.container.MRNBaseActivity".equals(className)
                    || "com.meituan.mmp.lib.HeraActivity".equals(className)
                    || "com.sankuai.eh.framework.EHContainerActivity".equals(className);
            if (!mayHandlePages) {
                pageName = className;
            } else {
                final Intent intent = activity.getIntent();
                if (intent != null) {
                    final Uri data = intent.getData();
                    WebViewActivityName = OrderActivityChecker.getWebViewActivityName();
                    if (className.equals(WebViewActivityName)
                            || "com.sankuai.eh.framework.EHContainerActivity".equals(className)) {
                        if (data != null) {
                            final String queryParameter = data.getQueryParameter("url");
                            if (!TextUtils.isEmpty(queryParameter)) {
                                // Web and EH containers are named by their formatted url query
                                // parameter; if it is missing or empty the name stays null and
                                // becomes "unknown".
                                pageName = UrlUtils.formatUrl(queryParameter);
                            }
                        }
                    } else if (className.equals("com.meituan.android.mrn.container.MRNBaseActivity")) {
                        if (data != null) {
                            final String queryParameter2 = data.getQueryParameter("mrn_biz");
                            final String queryParameter3 = data.getQueryParameter("mrn_entry");
                            final String queryParameter4 = data.getQueryParameter("mrn_component");
                            // Missing parameters join as the text "null", so mrn_biz=a and
                            // mrn_entry=b without a component give "a,b,null".
                            pageName = queryParameter2 + "," + queryParameter3 + "," + queryParameter4;
                        }
                    } else if (className.equals("com.meituan.mmp.lib.HeraActivity")) {
                        // Reads appId and targetPath from intent extras first, then from the data
                        // URI, giving "appId,formattedPath".
                        WebViewActivityName = OrderActivityChecker.getIntentParam(intent, "appId");
                        final String intentParam = OrderActivityChecker.getIntentParam(intent, "targetPath");
                        final StringBuilder sb = new StringBuilder();
                        sb.append(WebViewActivityName).append(",");
                        sb.append(UrlUtils.formatUrl(intentParam));
                        pageName = sb.toString();
                    }
                }
            }
        }
        WebViewActivityName = pageName;
        // Reached with null when a container activity has no intent, no data, or an unrecognized
        // container class.
        if (WebViewActivityName == null) {
            WebViewActivityName = "unknown";
        }
        pageNames.put(activity, WebViewActivityName);
        return WebViewActivityName;
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle bundle) {
        final String pageName = getPageName(activity);
        final Iterator<BusinessPageHooker> iterator = (Iterator) hooks.iterator();
        while (iterator.hasNext()) {
            BusinessPageHooker next = iterator.next();
            if (next != null) {
                next.onPageCreated(activity, pageName);
            }
        }
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
        currentPage = getPageName(activity);
        if (recentPages == null) {
            // Recreated here if it was cleared, so resuming always records a page.
            recentPages = new ArrayDeque<>(3);
        }
        // Keeps at most three pages: with [C, B, A], resuming D drops A and gives [D, C, B], the
        // newest at the head.
        while (recentPages.size() >= 3) {
            recentPages.pollLast();
        }
        recentPages.push(currentPage);
        final Iterator<BusinessPageHooker> iterator = (Iterator) hooks.iterator();
        while (iterator.hasNext()) {
            final BusinessPageHooker next = iterator.next();
            if (next != null) {
                next.onPageResumed(activity, currentPage);
            }
        }
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(final Activity activity) {
        // Looking up the name re-caches the entry, but the weak keys still let it be collected
        // with the activity.
        final String pageName = getPageName(activity);
        final Iterator<BusinessPageHooker> iterator = (Iterator) hooks.iterator();
        while (iterator.hasNext()) {
            final BusinessPageHooker next = iterator.next();
            if (next != null) {
                next.onPageDestroyed(activity, pageName);
            }
        }
    }

}
