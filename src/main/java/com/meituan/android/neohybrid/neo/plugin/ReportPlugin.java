/*
 * Keeps page-lifecycle report params and events for a hybrid container. On creation it stores the
 * remote scene config, a recovery flag and details of an earlier page from the activity stack,
 * then marks the status "create". The status lives as the "neo_status" param in the compat's
 * report controller and moves through create, loading, and then show or pending. When the web load
 * finishes, neo_web_load_finish is sent with the time since the container's recorded onCreate
 * timestamp. neo_show follows at once if the page is resumed; otherwise the status stays "pending"
 * and the next onPause sends it. onPause also flags a user exit when the loading overlay is still
 * showing.
 */
package com.meituan.android.neohybrid.neo.plugin;

import android.app.Activity;
import android.content.Intent;
import android.meituan.com.neohybrid.R;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.neohybrid.NeoLifecycleCallbacks;
import com.meituan.android.neohybrid.base.DataHandler;
import com.meituan.android.neohybrid.container.NeoBaseFragment;
import com.meituan.android.neohybrid.container.NeoCommonActivity;
import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.horn.HornConfigService;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.neo.NeoPlugin;
import com.meituan.android.neohybrid.neo.WebLoadingStatus;
import com.meituan.android.neohybrid.neo.loading.LoadingHolder;
import com.meituan.android.neohybrid.neo.loading.LoadingStatus;
import com.meituan.android.neohybrid.neo.report.NeoReport;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.neohybrid.util.NeoLogUtils;
import com.meituan.android.neohybrid.util.NeoPageUtils;
import com.meituan.android.neohybrid.util.UrlUtils;
import com.meituan.android.paybase.utils.LoganUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;
import java.util.WeakHashMap;

public class ReportPlugin extends NeoPlugin {

    /**
     * Set once the loading overlay is found still showing on pause; after that the exit is not
     * reported again, and later load-finish events carry message "exit_by_user".
     */
    public boolean exitByUser = false;
    /**
     * True after onResume and cleared by onPause; FINISH reads it to choose between sending
     * neo_show at once and leaving the status "pending".
     */
    public boolean resumed = false;

    @Override
    public final void onCreate() {
        //report horn config
        String sceneConfig = HornConfigService.getInstance().getConfig(NeoHornConfig.class).getSceneConfig();
        // Stored before the activity check, so the scene config is recorded even when no activity
        // is attached.
        NeoReport.putParam(compat, "neo_scene_config",  sceneConfig);

        // With no activity, nothing else is recorded: no recovery flag, no previous page, no
        // "create" status and no neo_create message.
        if (getActivity() == null) {
            return;
        }

        Activity activity = getActivity();
        if (activity != null && !activity.isDestroyed()) {
            Intent intent = activity.getIntent();
            // The recovery flag is only put when the extra is true; otherwise the param is left
            // unset rather than set to false.
            if (intent != null && intent.getBooleanExtra("neo_recovery", false)) {
                NeoReport.putParam(compat, "neo_recovery",  Boolean.TRUE);
            }
        }

        // Starts the stack lookup at index 1; cashier activities found there push the lookup to
        // later indexes.
        reportPrevPage(1);

        setStatus("create");
        NeoReportUtils.reportMessage(compat, "neo_create", "");
    }

    @Override
    public final void onResume() {
        // Set before the activity check so that a FINISHED event can still see the page as
        // resumed.
        resumed = true;
        if (getActivity() == null) {
            return;
        }
    }

    @Override
    public final void onPause() {
        resumed = false;
        // The exitByUser guard limits this check and its exit_by_user report to the first pause
        // that finds the overlay in SHOW.
        if (!exitByUser && getActivity() != null) {
            LoadingHolder loadingHolder = LoadingHolder.getOrCreate(getActivity());
            // An overlay still in SHOW on pause is treated as a user exit.
            if(loadingHolder.status == LoadingStatus.SHOW) {
                exitByUser = true;
                NeoReportUtils.reportCommon(compat, "exit_by_user");
            }
        }
        // "pending" means the load finished while the page was not resumed; sending neo_show here
        // and moving to "show" keeps FINISHED from reporting that load again.
        if (getStatus().equals("pending")) {
            setStatus("show");
            HashMap<String, Object> extras = new HashMap<>();

            // Duration is measured at pause time, so it includes the time spent waiting in
            // "pending".
            extras.put("duration", getDuration());
            NeoReportUtils.reportInternal(compat, "neo_show", extras, true);
        }
    }

    @Override
    public final void onLoadingStatusChanged(WebLoadingStatus status) {
        if (getActivity() == null) {
            return;
        }

        switch (status) {
            case START:
                // A START after "show" resets the status, so the next FINISHED reports again for
                // the new load.
                setStatus("loading");
                break;
            case FINISHED:
                //获取状态的变化情况
                String oldStatus = getStatus();
                // Once show or pending is reached, repeated FINISHED events for the same load send
                // nothing.
                if (oldStatus.equals("show") || oldStatus.equals("pending")) {
                    return;
                }
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("duration", getDuration());
                if (exitByUser) {
                    extras.put("message", "exit_by_user");
                }

                NeoReportUtils.reportInternal(compat, "neo_web_load_finish", extras, false);
                LoganUtils.logWithParams("neo_web_load_finish", extras, null);

                // While resumed, show is reported now; otherwise "pending" lets onPause send
                // it.
                if (resumed) {
                    setStatus("show");
                    HashMap<String, Object> extras2 = new HashMap<>();
                    extras2.put("duration", getDuration());
                    NeoReportUtils.reportInternal(compat, "neo_show", extras2, true);
                } else {
                    setStatus("pending");
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    public final String getStatus() {
        // A missing status yields "" so the equals checks in the callbacks never meet null.
        Object object = compat.getReportController().params.get("neo_status");
        return object != null ? object.toString() : "";
    }

    /**
     * Returns milliseconds since the "onCreate" timestamp, or 0 when it is missing or not
     * positive; for example, a timestamp of 1000 with a current time of 1500 gives 500.
     */
    public final float getDuration() {
        DataHandler dataHandler = DataHandler.getInstance(compat.neoContainer);
        long timeStart = 0;
        Long time = (Long) dataHandler.timestamps.get("onCreate");

        if (time != null) {
            timeStart = time;
        }
        return timeStart <= 0 ? 0 : System.currentTimeMillis() - timeStart;
    }

    public final void setStatus(String status) {
        NeoReport.putParam(compat, "neo_status", status);
    }

    /**
     * Records the name, unique id and scene of the activity at stack index deep, skipping cashier
     * activities by recursing with deep + 1.
     */
    public final void reportPrevPage(int deep) {
        Activity activity;
        LinkedList<WeakReference<Activity>> stack = NeoLifecycleCallbacks.activityStack;

        if (stack == null || stack.size() <= 0) {
            stack = null;
        }

        // The index must exist: with a stack of size 2 and deep 1, index 1 is read; with size 1
        // nothing is recorded.
        if (stack != null && stack.size() > deep) {
            activity = stack.get(deep).get();
            // A collected weak reference ends the lookup with no previous-page params recorded.
            if (activity == null) {
                return;
            }

            if (NeoPageUtils.cashierActivityNames.contains(activity.getClass().getName())) {
                // The recursion stops once deep reaches the stack size, so a stack holding only
                // cashier activities past index 0 records nothing.
                reportPrevPage(deep + 1);
                return;
            }

            // resolve the page name of the activity, cached per activity
            WeakHashMap pageCache = NeoPageUtils.cache;
            String name = (String) pageCache.get(activity);
            // A non-empty cached name is used as is and skips all the intent parsing below.
            if (!TextUtils.isEmpty(name)) {
                NeoLogUtils.printLog("NeoPageUtils:getPageFromActivity.cache=" + name);
            } else {
                name = activity.getClass().getName();
                Intent intent = activity.getIntent();
                Uri uri = intent == null ? null : intent.getData();
                if (NeoPageUtils.webViewActivityNames.contains(name) && uri != null) {
                    Set<String> queryParameterNames = uri.getQueryParameterNames();
                    String innerUrl;
                    // "inner_url" takes priority over "url"; if the chosen value is empty, the
                    // class name is kept.
                    if (queryParameterNames.contains("inner_url")) {
                        innerUrl = uri.getQueryParameter("inner_url");
                    } else if (queryParameterNames.contains("url")) {
                        innerUrl = uri.getQueryParameter("url");
                    } else {
                        innerUrl = null;
                    }
                    if (TextUtils.isEmpty(innerUrl)) {
                        name = activity.getClass().getName();
                    } else {
                        name = UrlUtils.simplifyUrl(innerUrl);
                    }
                } else if (NeoPageUtils.mrnActivityNames.contains(name) && uri != null) {
                    // Missing query params show up as "null" through string concatenation, for
                    // example "biz,entry,null".
                    name = uri.getQueryParameter("mrn_biz") + "," + uri.getQueryParameter("mrn_entry")
                            + "," + uri.getQueryParameter("mrn_component");
                } else if (NeoPageUtils.heraActivityNames.contains(name) && intent != null) {
                    String appId = NeoPageUtils.getIntentParam(intent, "appId");
                    String targetPath = NeoPageUtils.getIntentParam(intent, "targetPath");
                    name = appId + "," + UrlUtils.simplifyUrl(targetPath);
                }
                // Only non-empty names are cached; an empty result gets a fixed placeholder that
                // is reported but not cached.
                if (!TextUtils.isEmpty(name)) {
                    pageCache.put(activity, name);
                    NeoLogUtils.printLog("NeoPageUtils:getPageFromActivity.get=" + name);
                } else {
                    name = "NeoPageUtils.getPageFromActivity:page_is_null";
                }
            }
            NeoReport.putParam(compat, "neo_prev_page",  name);
            NeoLogUtils.printLog("ReportPlugin" + "neo_prev_page" + name);

            NeoCompat prevCompat = null;

            // The previous compat comes either from a NeoCommonActivity's fragment or from a
            // NeoBaseFragment placed in R.id.content.
            if (activity instanceof NeoCommonActivity) {
                NeoCommonActivity prevActivity = (NeoCommonActivity) activity;
                prevCompat = prevActivity.fragment.compat;
            } else if (activity instanceof FragmentActivity) {
                Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content);
                if (fragment instanceof NeoBaseFragment) {
                    prevCompat = ((NeoBaseFragment) fragment).compat;
                }
            }

            // For a page that is not a Neo container, only neo_prev_page is recorded.
            if (prevCompat == null) {
                return;
            }

            String prevPageUniqueId = prevCompat.getPageId();

            NeoReport.putParam(compat, "neo_prev_unique_id",  prevPageUniqueId);
            NeoLogUtils.printLog("ReportPlugin" + "neo_prev_unique_id" + prevPageUniqueId);

            NeoConfig neoConfig = prevCompat.delegate.neoConfig;
            // The previous scene is only reported when the previous compat has a config.
            if (neoConfig == null) {
                return;
            }

            String prevNeoScene = neoConfig.scene;
            NeoReport.putParam(compat, "neo_prev_neo_scene",  prevNeoScene);
            NeoLogUtils.printLog("ReportPlugin" + "neo_prev_neo_scene" + prevNeoScene);
        }
    }

    @Override
    public final String getPluginName() {
        return "neo_report_plugin";
    }
}
