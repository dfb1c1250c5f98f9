/*
 * Tracks recently visited pages to report, for a given time, which page came before the current
 * one. addPage puts entries into two sets ordered newest first, the second only for pages flagged
 * stackNoWidgetRecord, while cachePageName keeps a short list of recent names. buildRefMap picks,
 * per set, the second-newest page at or before a given end time as the referrer, with the last
 * cached name as a switch-guarded fallback. The two sets and recentPages share one lock;
 * getActivityPageName derives the name used for an activity.
 */
package com.meituan.android.common.weaver.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageMRN;
import com.meituan.android.mrn.container.MRNBaseActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeSet;

public class PageStacker {
    public static class SingletonHolder {
        public static final PageStacker INSTANCE = new PageStacker();
    }
    public PageStacker() {
        try {
            // 读取 MRNBaseActivity 的静态字段以触发类加载，缺少 MRN 时忽略
            int marker = MRNBaseActivity.loadMarker;
        } catch (Throwable ignore) {
        }
    }

    public static PageStacker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Upper bound for both sets and for recentPages; every insert trims back to it.
     */
    public int maxSize = 5;
    public final Object lock = new Object();
    /**
     * Newest first: a larger pageTime sorts earlier, so pollLast drops the oldest. Mapping the
     * long difference to its sign avoids truncating it to int, and equal times compare as 0, so a
     * second page with the same pageTime is not added.
     */
    public TreeSet<PageInfo> pageStack = new TreeSet<>(new Comparator<PageInfo>() {
        @Override
        public int compare(PageInfo o1, PageInfo o2) {
            long l = o1.pageTime - o2.pageTime;
            return l > 0 ? -1 : (l < 0 ? 1 : 0);
        }
    });
    /**
     * Same order, but only pages added with stackNoWidgetRecord true; its entries are the same
     * PageInfo objects as in pageStack and are trimmed on their own.
     */
    public TreeSet<PageInfo> pageStackNoWidget = new TreeSet<>(new Comparator<PageInfo>() {
        @Override
        public int compare(PageInfo o1, PageInfo o2) {
            long l = o1.pageTime - o2.pageTime;
            return l > 0 ? -1 : (l < 0 ? 1 : 0);
        }
    });

    /**
     * Names in arrival order, newest last, filled by cachePageName and read by buildRefMap as a
     * fallback.
     */
    public LinkedList<String> recentPages = new LinkedList<>();
    /** Pages stopped and not yet resumed or destroyed (main thread). */
    public final java.util.Set<String> stoppedPages = new java.util.HashSet<>();

    /** Keeps the page's name as the latest of recentPages (at most maxSize, no repeat in a row). */
    public final void cachePageName(Activity activity, String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        synchronized (lock) {
            // Only a repeat of the latest name is skipped: A, B, A keeps three entries while A, A
            // keeps one.
            if (recentPages.isEmpty() || !pageName.equals(recentPages.getLast())) {
                recentPages.add(pageName);
            }
            // Trims from the front so the newest maxSize names stay; with maxSize 5 a sixth
            // distinct name evicts the oldest.
            while (recentPages.size() > maxSize) {
                recentPages.removeFirst();
            }
        }
    }

    @AnyThread
    public final void addPage(long pageTime, @NonNull String pageName, String moduleName, boolean stackNoWidgetRecord) {
        // 启用远程配置开关判断
        if (!RemoteConfig.INSTANCE.isPageStackEnabled()) {
            return;
        }
        // Non-positive times are dropped; time is the only identity the comparator sees.
        if (pageTime <= 0) {
            return;
        }
        // 不记录空页面名和配置中排除的页面
        if (TextUtils.isEmpty(pageName) || RemoteConfig.INSTANCE.pageStackIgnorePages.contains(pageName)) {
            return;
        }
        PageInfo pageInfo = new PageInfo(pageName, moduleName, pageTime, stackNoWidgetRecord);
        synchronized (lock) {
            // Adding before trimming means a page older than all five held entries is inserted and
            // at once polled back out.
            pageStack.add(pageInfo);
            while (pageStack.size() > maxSize) {
                pageStack.pollLast();
            }
            if (stackNoWidgetRecord) {
                pageStackNoWidget.add(pageInfo);
                while (pageStackNoWidget.size() > maxSize) {
                    pageStackNoWidget.pollLast();
                }
            }
        }
    }

    /**
     * Returns "" for a null activity, a configured ignored class or a class name holding any
     * listed marker; otherwise it prefers an MRN key from the activity, then one from the intent's
     * data URI, then the class name.
     */
    public final String getActivityPageName(Activity activity) {
        if (null == activity) {
            return "";
        }
        String className = activity.getClass().getName();
        if (RemoteConfig.INSTANCE.ignoreActivities.contains(className)) {
            return "";
        }
        if (className.contains("WebView")   ||
                className.contains("WebActivity")   ||
                className.contains("HeraActivity")  ||
                className.contains(".MPActivity") ||
                className.contains(".EHContainerActivity") ||
                className.contains("MSCActivity") ||
                className.contains("MSCTransparentActivity")) {
            return "";
        }
        // The activity's own values win only when it reports isMRNPage and all three are
        // non-empty; otherwise the URI is still checked.
        if (activity instanceof IFFPPageMRN) {
            IFFPPageMRN iffpPageInfo = (IFFPPageMRN) activity;
            String mrnBiz = iffpPageInfo.mrnBiz();
            String mrnEntry = iffpPageInfo.mrnEntry();
            String mrnComponent = iffpPageInfo.mrnComponent();
            if (iffpPageInfo.isMRNPage() && !TextUtils.isEmpty(mrnBiz) && !TextUtils.isEmpty(mrnEntry) && !TextUtils.isEmpty(mrnComponent)) {
                return FFPUtil.buildRnKey(mrnBiz, mrnEntry, mrnComponent);
            }
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String mrnBiz = uri.getQueryParameter("mrn_biz");
                String mrnEntry = uri.getQueryParameter("mrn_entry");
                String mrnComponent = uri.getQueryParameter("mrn_component");
                // All three parameters must be non-empty; a URI with only mrn_biz falls through to
                // the class name.
                if (!TextUtils.isEmpty(mrnBiz) && !TextUtils.isEmpty(mrnEntry) && !TextUtils.isEmpty(mrnComponent)) {
                    return FFPUtil.buildRnKey(mrnBiz, mrnEntry, mrnComponent);
                }
            }
        }
        return className;
    }

    public final String buildPageDesc(Activity activity, String pageName) {
        StringBuilder s = new StringBuilder("activity:")
                .append(FFPUtil.describeObject(activity))
                .append(", pageName:")
                .append(pageName);
        return s.toString();
    }

    /**
     * 构造 ref 字段
     *
     * @param endTime 页面的结束时间，只有时间不晚于该时间的记录参与计算
     */
    @AnyThread
    @Nullable
    public final Map<String, Object> buildRefMap(long endTime) {
        // 启用远程配置开关判断
        if (!RemoteConfig.INSTANCE.isPageStackEnabled()) {
            return Collections.emptyMap();
        }
        if (endTime <= 0) {
            return Collections.emptyMap();
        }
        PageInfo referPage = null;
        PageInfo referPageNoWidget = null;
        synchronized (lock) {
            boolean pass = false;
            // Skips entries newer than endTime, treats the first remaining one as the current page
            // and takes the next as referrer. Example: times 300, 200, 100 with endTime 250 skip
            // 300, pass on 200 and pick 100.
            for (PageInfo pageInfo : pageStack) {
                if (pageInfo.pageTime > endTime) {
                    continue;
                }
                if (pass) {
                    referPage = pageInfo;
                    break;
                }
                pass = true;
            }
            pass = false;
            for (PageInfo pageInfo : pageStackNoWidget) {
                if (pageInfo.pageTime > endTime) {
                    continue;
                }
                if (pass) {
                    referPageNoWidget = pageInfo;
                    break;
                }
                pass = true;
            }
            // The early returns give an immutable empty map; this path gives a mutable HashMap,
            // possibly empty.
            Map<String, Object> map = new HashMap<>();
            if (referPage != null) {
                map.put("ref_page", referPage.pageName);
                map.put("ref_module", referPage.moduleName);
            } else {
                // With the switch on and exactly one page stacked, the newest cached name stands
                // in; ref_module is left unset.
                if (RemoteConfig.INSTANCE.isFeatureEnabled("page_stack_fix_ref")) {
                    if (pageStack.size() == 1 && !recentPages.isEmpty()) {
                        map.put("ref_page", recentPages.get(recentPages.size() - 1));
                    }
                }
            }
            if (referPageNoWidget != null) {
                map.put("ref_page_no_widget", referPageNoWidget.pageName);
                map.put("ref_module_no_widget", referPageNoWidget.moduleName);
            } else {
                if (RemoteConfig.INSTANCE.isFeatureEnabled("page_stack_fix_ref")) {
                    if (pageStackNoWidget.size() == 1 && !recentPages.isEmpty()) {
                        map.put("ref_page_no_widget", recentPages.get(recentPages.size() - 1));
                    }
                }
            }

            return map;
        }
    }

}
