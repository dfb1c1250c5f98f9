/*
 * Hooks activity launches and activity creation to rewrite each target intent by route
 * configuration before the framework acts on it. Each execStartActivity overload tags the intent
 * with inner_jump and cold_launch. Unless router_skip_intercept is set, it then looks up a
 * RouteConfig (online list first, local provider second), rewrites the intent through
 * processIntent2 and calls dispatchToPageRouteHandler, all under the instance lock. newActivity
 * repeats this only for intents that skipped a start hook, and swaps in ArbiterLoadingActivity
 * when the rewritten intent resolves elsewhere. The intentProcessedKey extra and the coldLaunch
 * flag are the state these hooks share.
 */
package com.sankuai.meituan.router;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;
import com.sankuai.meituan.arbiter.hook.Utils;
import com.sankuai.meituan.router.config.RouteConfig;
import com.sankuai.meituan.router.config.RouteConfigProvider;
import com.sankuai.meituan.router.config.Switch;
import com.sankuai.meituan.router.event.ReportEventManager;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouteInstrumentation extends MTInstrumentation {

    /**
     * Static, so one flag serves every instance; getRouteConfig clears it the first time it adds
     * the firstUriConfig marker, and later sampled reports omit that marker.
     */
    public static boolean firstUriConfig = true;
    /**
     * Extra name derived from this class's name. processIntent2 adds it after rewriting and
     * removes it when it finds it again, so the marker does not linger once a second pass has seen
     * it.
     */
    public static final String intentProcessedKey = RouteInstrumentation.class.getName() + "_intent_processed";

    public static HashMap<String, PageRouteHandler> pageRouteHandlers = new HashMap<>();
    /**
     * Set before the loader runs, so any later call returns at once, even when the first call
     * found no handlers or threw.
     */
    public static boolean handlersLoaded = false;

    /**
     * Fetches PageRouteHandler instances through ServiceLoader; the guard flag makes repeat calls
     * return immediately, and a null list from the loader ends the call.
     */
    public static void preloadPageRouteHandlers() {
        if (handlersLoaded) return;
        handlersLoaded = true;

        List<PageRouteHandler> handlerList = ServiceLoader.getServiceInstances(PageRouteHandler.class, null, null);
        if (handlerList == null) return;

        for (PageRouteHandler handler : handlerList) {
        }
    }

    /**
     * Volatile because the hooks read these fields without always holding the instance lock.
     * coldLaunch stays true until a newActivity call clears it, so only intents seen before then
     * carry cold_launch=true.
     */
    public volatile Context context;
    public volatile PageRouteHandler routeHandler;
    public volatile RouteConfigProvider configProvider;
    public volatile boolean coldLaunch = true;

    /**
     * Fills Switch.appContext from the first instance whose context has an application context;
     * later instances leave an existing value alone. routeHandler and configProvider start null,
     * so getRouteConfig matches only online configs until a provider is assigned.
     */
    public RouteInstrumentation(Context context) {
        this.context = context;
        this.routeHandler = null;
        this.configProvider = null;

        if (Switch.appContext == null && context != null && context.getApplicationContext() != null) {
            Switch.appContext = context.getApplicationContext();
        }
    }

    /**
     * Debug-only trace of the intent's data URI. result only picks the label (true after
     * rewriting, false before), and callers pass the same intent object both times.
     */
    public final void logProcessIntent(boolean result, Intent originalIntent) {
        if (ArbiterHook.isDebug()) {
            final String intentName = result ? "new Intent" : "originalIntent";
            if (originalIntent == null) {
                DebugLogUtil.d("processIntent();" + intentName + ", " + intentName + " == null ");
            } else {
                if (originalIntent.getData() == null) {
                    DebugLogUtil.d("processIntent(); " + intentName + ", " + intentName + ".getData() == null ");
                } else {
                    DebugLogUtil.d("processIntent(); " + intentName + ", " + intentName + ".getData() = " + originalIntent.getData().toString());
                }
            }
        }
    }

    public final void dispatchToPageRouteHandler(Intent intent) {
        Uri dataUri = intent.getData();
        if (dataUri == null) {
            return;
        }
        preloadPageRouteHandlers();
        String key = dataUri.getScheme() + "://" + dataUri.getAuthority() + dataUri.getPath();
        PageRouteHandler handler = pageRouteHandlers.get(key);
        if (handler == null && routeHandler == null) {
            DebugLogUtil.log("dispatch2PageRouteHandler key=", key, " routeHandler=null", 123, null);
            return;
        }
        DebugLogUtil.log("dispatch2PageRouteHandler key=", key, " routeHandler=", handler,
                " needLoading=", false);
    }

    /**
     * Rewrites the intent in place by routeConfig and returns null, or the stack-trace text when
     * the rewrite threw; the reporting callers forward this as switchConfigJson. Nothing is
     * rewritten without a config that has an activity section, but the from-page extra is written
     * in every case.
     */
    public final String processIntent2(Context context, Intent originalIntent, RouteConfig routeConfig) {
        logProcessIntent(false, originalIntent);
        Utils.debugExecTimeBegin("HookedInstrumentation.processIntent");

        String errorMsg = null;
        if (routeConfig != null && routeConfig.activity != null) {
            try {
                // The first pass with an activity config rewrites and marks the intent. A later
                // pass that finds the marker only strips it, so the same intent is not rewritten
                // twice in a row.
                if (!originalIntent.hasExtra(intentProcessedKey)) {
                    Uri uri = null;
                    Map<String, String> params;
                    Bundle bundle = originalIntent.getExtras();
                    if (bundle != null) {
                        Set<String> keys = bundle.keySet();

                        // Every extra becomes a string through String.valueOf, so a null value
                        // becomes the text null; an intent with no extras passes an empty
                        // immutable map.
                        params = new HashMap<>(keys.size());
                        for (String key : keys) {
                            params.put(key, String.valueOf(bundle.get(key)));
                        }
                    } else {
                        params = Collections.emptyMap();
                    }
                    if (originalIntent.getData() != null) {
                        uri = routeConfig.transformURIIfNeed(originalIntent.getData(), params, true);
                    } else {
                        // Without a data URI the config may build one from the parameters alone.
                        // The explicit component is then dropped so that the new URI decides which
                        // activity handles the intent.
                        uri = routeConfig.transformNoOriginUri(params);
                        if (uri != null) {
                            originalIntent.setComponent(null);
                        }
                    }
                    if (uri != null) {
                        originalIntent.setData(uri);
                        String target = routeConfig.activity.target;
                        // A target starting with http gets the VIEW action and is limited to this
                        // app's package, so resolution looks only at this app's activities.
                        if (!TextUtils.isEmpty(target) && target.startsWith("http")) {
                            originalIntent.setAction("android.intent.action.VIEW");
                            originalIntent.setPackage(context.getPackageName());
                        }
                    }
                    originalIntent.putExtra(intentProcessedKey, true);
                } else {
                    originalIntent.removeExtra(intentProcessedKey);
                }
                logProcessIntent(true, originalIntent);
            } catch (Throwable e) {
                DebugLogUtil.e("processIntent error", e);
                final Uri uri = originalIntent.getData();
                String source = "default";
                if (uri != null) {
                    source = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
                }
                final String component = RouterUtils.getActivityClassName(context);
                errorMsg = android.util.Log.getStackTraceString(e);
                ArbiterHook.reportError(e.getClass().getSimpleName() + "-" + source + "-" + component, new RuntimeException("processIntent error", e));
            }
        }
        RouterUtils.putFromPage(originalIntent, context);
        Utils.debugExecTimeEnd("HookedInstrumentation.processIntent");
        return errorMsg;
    }

    /**
     * Returns false only when the intent carries router_skip_intercept=true; a null intent or a
     * missing extra means intercept. Skipped intents still get the from-page extra, because
     * processIntent2, which writes it otherwise, will not run for them.
     */
    public final boolean shouldInterceptRoute(Context context, Intent intent) {
        boolean shouldInterceptor = true;
        if (intent != null && intent.getBooleanExtra("router_skip_intercept", false)) {
            shouldInterceptor = false;
            RouterUtils.putFromPage(intent, context);
            DebugLogUtil.d("skip route intercept");
        } else {
            DebugLogUtil.d("router intercept start");
        }
        return shouldInterceptor;
    }

    /**
     * Clears oldIntent's component only when both intents name the same non-null component, so
     * that a later resolveActivity works from action and data instead of returning that fixed
     * component.
     */
    public final void clearSameComponent(Intent oldIntent, Intent newIntent) {
        if (oldIntent.getComponent() != null && oldIntent.getComponent().equals(newIntent.getComponent())) {
            oldIntent.setComponent(null);
        }
    }

    /**
     * Picks the config for the page the intent targets: the explicit component's class, or else
     * the activity resolved for an implicit intent. Online configs are tried first, and a match is
     * flagged isFromOnline. Only when none matches is the local provider asked; a null provider
     * means no config. A null intent returns null at once.
     */
    public final RouteConfig getRouteConfig(Context who, Intent contextIntent) {
        Utils.debugExecTimeBegin("HookedInstrumentation.getConfig");

        if (contextIntent == null) {
            return null;
        }

        String originalClassName = null;
        if (contextIntent.getComponent() != null) {
            originalClassName = contextIntent.getComponent().getClassName();
        } else {
            originalClassName = Config.resolveActivityName(who, contextIntent);
        }

        // Start time for the reported cost, which spans matching and Switch.loadFromStorage.
        long t = System.currentTimeMillis();

        RouteConfig routeConfig = null;

        // Read once into a local, so a concurrent reassignment of the volatile field cannot change
        // the provider between the null check and its use.
        RouteConfigProvider localProvider = configProvider;
        List<RouteConfig> onlineConfigs;
        // Only the list reference is read under the Config class monitor; matching runs after the
        // lock is released.
        synchronized (Config.class) {
            onlineConfigs = Config.routeConfigs;
        }
        DebugLogUtil.d("onlineConfigs is null? " + (onlineConfigs == null));
        routeConfig = Config.findMatchingConfig(onlineConfigs, originalClassName, contextIntent);
        if (routeConfig != null) {
            routeConfig.isFromOnline = true;
        }

        if (routeConfig == null) {
            routeConfig = localProvider == null ? null : Config.findMatchingConfig(localProvider.getConfigs(), originalClassName, contextIntent);
        }

        // for kitefly report switch
        Switch.loadFromStorage();
        // A rate above 1 always reports. Otherwise Math.random() in [0,1) is compared, so 0.25
        // reports about one lookup in four, 1 reports every lookup, and 0 or below reports none.
        boolean shouldReport = Switch.reportSampleRate > 1 || Math.random() < Switch.reportSampleRate;
        if (shouldReport) {

            long cost = System.currentTimeMillis() - t;
            Map<String, Object> customInfo = new HashMap<>();
            customInfo.put("className", originalClassName);
            customInfo.put("uri", contextIntent.getData());
            if (routeConfig != null && routeConfig.activity != null) {
                // success needs both a source pattern and a class name, and then src is reported.
                // Otherwise srcUri is reported, and the first such report in the process also gets
                // firstUriConfig.
                boolean success = !TextUtils.isEmpty(routeConfig.activity.src) && !TextUtils.isEmpty(originalClassName);
                customInfo.put("patternSrc", success ? routeConfig.activity.src : routeConfig.activity.srcUri);
                if (!success && firstUriConfig) {
                    customInfo.put("firstUriConfig", true);
                    firstUriConfig = false;
                }
            }


            // A copy of customInfo with the A/B strategy and router switch added; cost is the
            // logged value under tag mt.router.getConfig.
            HashMap<String, Object> optional = new HashMap<>(customInfo);
            optional.put("ab", Switch.abStrategy);
            optional.put("hornEnableRouter", Switch.routerOptimizeEnabled);
            final Log babelLog =
                    new Log.Builder(null).value(cost).tag("mt.router.getConfig").optional(optional).generalChannelStatus(true).build();
            Babel.c(babelLog);
        }
        Utils.debugExecTimeEnd("HookedInstrumentation.getConfig");

        if (ArbiterHook.isDebug()) {
            DebugLogUtil.d("getConfig(); originalClassName : " + originalClassName);
            if (routeConfig != null) {
                // Debug-only dump of the matched config; each params entry is written as key :
                // value followed by a comma.
                StringBuffer config_activity_str = new StringBuffer();
                if (routeConfig.activity != null) {
                    config_activity_str.append("config.activity.src : " + routeConfig.activity.src + ", config.activity.target : " + routeConfig.activity.target + ", config.activity.targetActivity : " + routeConfig.activity.targetActivity);
                }
                StringBuffer config_params_str = new StringBuffer();
                if (routeConfig.params != null) {
                    for (Map.Entry<String, String> entry : routeConfig.params.entrySet()) {
                        config_params_str.append(entry.getKey() + " : " + entry.getValue());
                        config_params_str.append(",");
                    }
                }
                DebugLogUtil.d("getConfig(); config.activity = " + config_activity_str.toString() +
                        "; config.params = " + config_params_str.toString());
            } else {
                DebugLogUtil.d("getConfig(); no config");
            }
        }

        return routeConfig;
    }

    /**
     * Start hook for launches that name a string target. It routes the intent before handing it,
     * already rewritten, to the superclass.
     */
    @Override
    @TargetApi(23)
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
                                               Intent intent, int requestCode, Bundle options) {
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode)");

        // inner_jump tells newActivity(ClassLoader, ...) that the intent already passed a start
        // hook, so that method skips routing it again.
        intent.putExtra("inner_jump", true);
        intent.putExtra("cold_launch", coldLaunch);

        if (shouldInterceptRoute(who, intent)) {
            // Config lookup, rewrite and dispatch run under the instance lock so concurrent
            // launches do not interleave these steps.
            synchronized (RouteInstrumentation.this) {
                RouteConfig routeConfig = getRouteConfig(who, intent);
                processIntent2(who, intent, routeConfig);
                dispatchToPageRouteHandler(intent);
            }
        }
        ActivityResult result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return result;
    }

    /**
     * Same flow for launches made on behalf of a given user; the UserHandle is passed to the
     * superclass unchanged.
     */
    @Override
    @TargetApi(17)
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
                                               Intent intent, int requestCode, Bundle options, UserHandle userHandle) {
        Utils.debugExecTimeBegin("JELLY_BEAN_MR1.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token,  String target, Intent intent, int requestCode)");

        intent.putExtra("inner_jump", true);
        intent.putExtra("cold_launch", coldLaunch);

        if (shouldInterceptRoute(who, intent)) {
            synchronized (RouteInstrumentation.this) {
                RouteConfig routeConfig = getRouteConfig(who, intent);
                processIntent2(who, intent, routeConfig);
                dispatchToPageRouteHandler(intent);
            }
        }
        ActivityResult result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, userHandle);
        Utils.debugExecTimeEnd("JELLY_BEAN_MR1.execStartActivity");
        return result;
    }

    /**
     * Activity-target launch for a given user: routed like the other overloads, with no route
     * event reported.
     */
    @Override
    @TargetApi(17)
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                               Intent intent, int requestCode, Bundle options, UserHandle userHandle) {
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token,  Activity target, Intent intent, int requestCode)");

        intent.putExtra("inner_jump", true);
        intent.putExtra("cold_launch", coldLaunch);

        if (shouldInterceptRoute(who, intent)) {
            synchronized (RouteInstrumentation.this) {
                RouteConfig routeConfig = getRouteConfig(who, intent);
                processIntent2(who, intent, routeConfig);
                dispatchToPageRouteHandler(intent);
            }
        }
        ActivityResult result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, userHandle);
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return result;
    }

    /**
     * Fragment-initiated launch with options; routing is the same, and the fragment is forwarded
     * to the superclass.
     */
    @Override
    @TargetApi(16)
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment fragment,
                                               Intent intent, int requestCode, Bundle options) {
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment fragment, Intent intent, int requestCode)");

        intent.putExtra("inner_jump", true);
        intent.putExtra("cold_launch", coldLaunch);

        if (shouldInterceptRoute(who, intent)) {
            synchronized (RouteInstrumentation.this) {
                RouteConfig routeConfig = getRouteConfig(who, intent);
                processIntent2(who, intent, routeConfig);
                dispatchToPageRouteHandler(intent);
            }
        }
        ActivityResult result = super.execStartActivity(who, contextThread, token, fragment, intent, requestCode, options);
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return result;
    }

    @Override
    @TargetApi(16)
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                               Intent intent, int requestCode, Bundle options) {
        Utils.debugExecTimeBegin("HookedInstrumentation.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle bundle)");
        intent.putExtra("inner_jump", true);
        intent.putExtra("cold_launch", coldLaunch);

        // Cloned before routing so the route event can compare the untouched request with the
        // rewritten one. switchConfigJson stays empty when interception is skipped and becomes
        // null after a clean rewrite.
        Intent originalIntent = (Intent) intent.clone();
        String switchConfigJson = "";
        RouteConfig routeConfig = null;
        boolean shouldInterceptor = shouldInterceptRoute(who, intent);

        if (shouldInterceptor) {
            synchronized (RouteInstrumentation.this) {
                routeConfig = getRouteConfig(who, intent);
                switchConfigJson = processIntent2(who, intent, routeConfig);
                dispatchToPageRouteHandler(intent);
            }
        }
        ReportEventManager.getInstance().reportRouteEvent(context, who, originalIntent, intent, routeConfig, switchConfigJson);
        ActivityResult result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        Utils.debugExecTimeEnd("HookedInstrumentation.execStartActivity");
        return result;
    }

    /**
     * Six-argument form: routes like the options overload, reports the event, and forwards null
     * options to the seven-argument superclass method.
     */
    @Override
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                               Intent intent, int requestCode) {
        Utils.debugExecTimeBegin("HookedInstrumentation.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode)");

        intent.putExtra("inner_jump", true);
        intent.putExtra("cold_launch", coldLaunch);

        Intent originalIntent = (Intent) intent.clone();
        String switchConfigJson = "";
        RouteConfig routeConfig = null;
        boolean shouldInterceptor = shouldInterceptRoute(who, intent);

        if (shouldInterceptor) {
            synchronized (RouteInstrumentation.this) {
                routeConfig = getRouteConfig(who, intent);
                switchConfigJson = processIntent2(who, intent, routeConfig);
                dispatchToPageRouteHandler(intent);
            }
        }
        ReportEventManager.getInstance().reportRouteEvent(context, who, originalIntent, intent, routeConfig, switchConfigJson);
        ActivityResult result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, null);
        Utils.debugExecTimeEnd("HookedInstrumentation.execStartActivity");
        return result;
    }

    /**
     * Fragment launch without options: routes, then forwards null options to the superclass; no
     * route event is reported here.
     */
    @Override
    @TargetApi(14)
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment fragment,
                                               Intent intent, int requestCode) {
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment fragment, Intent intent, int requestCode)");

        intent.putExtra("inner_jump", true);
        intent.putExtra("cold_launch", coldLaunch);

        boolean shouldInterceptor = shouldInterceptRoute(who, intent);
        if (shouldInterceptor) {
            synchronized (RouteInstrumentation.this) {
                RouteConfig routeConfig = getRouteConfig(who, intent);
                processIntent2(who, intent, routeConfig);
                dispatchToPageRouteHandler(intent);
            }
        }
        ActivityResult result = super.execStartActivity(who, contextThread, token, fragment, intent, requestCode, null);
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return result;
    }

    /**
     * Routes only intents lacking inner_jump, using the field context as the caller. When the
     * rewrite changed anything filterEquals compares (action, data, type, class, package,
     * component, categories; not extras), the target is resolved again. A different component
     * sends creation to ArbiterLoadingActivity; the same one gets its original component back.
     * Otherwise className is created as requested.
     */
    @Override
    public final Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException {

        Utils.debugExecTimeBegin("HookedInstrumentation.newActivity");
        DebugLogUtil.d("newActivity(ClassLoader cl, String className, Intent intent)");

        intent.putExtra("cold_launch", coldLaunch);
        Activity activity = null;
        // Copy taken before rewriting; it is used both to detect a change and as the original in
        // the route event.
        Intent originalIntent = new Intent(intent);

        if (!intent.getBooleanExtra("inner_jump", false)) {
            boolean shouldInterceptor = shouldInterceptRoute(context, intent);
            RouteConfig routeConfig = null;
            String switchConfigJson = "";
            if (shouldInterceptor) {
                synchronized (RouteInstrumentation.this) {
                    routeConfig = getRouteConfig(context, intent);
                    switchConfigJson = processIntent2(context, intent, routeConfig);
                    dispatchToPageRouteHandler(intent);
                }
            }
            // Cleared here and again below, so every create path ends the cold-launch period,
            // including inner_jump intents that skip this block.
            coldLaunch = false;

            if (!originalIntent.filterEquals(intent)) {
                ComponentName originalComponentName2 = originalIntent.getComponent();
                // Drops a component that the rewrite left equal to the original, so the resolution
                // below follows the rewritten action and data.
                clearSameComponent(intent, originalIntent);

                Context localContext = context;
                ResolveInfo info = null;
                try {
                    // Tries MATCH_DEFAULT_ONLY first, then flags 0, which also matches activities
                    // without the DEFAULT category. A RuntimeException from the package manager
                    // counts as no match.
                    info = localContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                } catch (RuntimeException e) {
                }

                String realPkg = null;
                String realCls = null;

                if (info != null && info.activityInfo != null) {
                    realPkg = info.activityInfo.packageName;
                    realCls = info.activityInfo.name;
                } else {
                    try {
                        info = localContext.getPackageManager().resolveActivity(intent, 0);
                    } catch (RuntimeException e) {
                    }

                    if (info != null && info.activityInfo != null) {
                        realPkg = info.activityInfo.packageName;
                        realCls = info.activityInfo.name;
                    }
                }

                ComponentName resolvedComponentName = null;
                // A component is built only when both package and class were resolved; otherwise
                // the else branch keeps the original target.
                if (realPkg != null && realCls != null) {
                    resolvedComponentName = new ComponentName(realPkg, realCls);
                }

                if (resolvedComponentName != null && !originalComponentName2.equals(resolvedComponentName)) {
                    // the rewritten intent resolves to another page: start the loading page carrying it
                    final ComponentName loadingComponentName = new ComponentName(context.getPackageName(), ArbiterLoadingActivity.class.getName());
                    intent.setComponent(loadingComponentName);

                    // Copied after the loading component is set, then stripped of its component so
                    // it names the rewritten action and data rather than the loading page. It is
                    // taken before the intentKey, componentChanged and originIntent extras are
                    // added, so it carries none of them.
                    Intent originIntent = new Intent(intent);

                    originIntent.setComponent(null);
                    RouterUtils.putIntentKey(context, intent);
                    intent.putExtra("componentChanged", true);
                    intent.putExtra("originIntent", originIntent);

                    ReportEventManager.getInstance().reportRouteEvent(context, null, originalIntent, intent, routeConfig, switchConfigJson);

                    // The loading activity's class is created instead of className, and its intent
                    // now names that class as its component.
                    activity = (super.newActivity(cl, loadingComponentName.getClassName(), intent));
                } else {
                    // 如果用同样的action和data也能找到对应的component且和原始的一致，我们就要把component恢复回来
                    intent.setComponent(originalComponentName2);

                    ReportEventManager.getInstance().reportRouteEvent(context, null, originalIntent, intent, routeConfig, switchConfigJson);
                    activity = (super.newActivity(cl, className, intent));
                }
            }
        }
        coldLaunch = false;
        // Reached when the intent had inner_jump or the rewrite changed nothing filterEquals
        // compares; the requested class is created with the intent as modified so far.
        if (activity == null) {
            activity = super.newActivity(cl, className, intent);
        }
        Utils.debugExecTimeEnd("HookedInstrumentation.newActivity");
        return activity
                ;
    }

    /**
     * Routes every intent without the inner_jump check and without dispatch, using the context
     * parameter rather than the field. A marker left by an earlier rewrite makes processIntent2
     * strip it instead of rewriting again, if a config with an activity is found; the error text
     * it returns is ignored here.
     */
    @Override
    public final Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        Utils.debugExecTimeBegin("HookedInstrumentation.newActivity");
        DebugLogUtil.d("newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance)");
        intent.putExtra("cold_launch", coldLaunch);

        if (intent.getBooleanExtra("router_skip_intercept", false)) {
            RouterUtils.putFromPage(intent, context);
        } else {
            synchronized (RouteInstrumentation.this) {
                RouteConfig routeConfig = getRouteConfig(context, intent);
                processIntent2(context, intent, routeConfig);
            }
        }
        coldLaunch = false;

        Activity activity = super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        Utils.debugExecTimeEnd("HookedInstrumentation.newActivity");
        return activity;
    }

    /**
     * Strips the processed marker before the intent is delivered to the running activity; a null
     * intent is passed on unchanged.
     */
    @Override
    public final void callActivityOnNewIntent(Activity activity, Intent intent) {
        if (intent != null) {
            intent.removeExtra(intentProcessedKey);
        }
        super.callActivityOnNewIntent(activity, intent);
    }
}
