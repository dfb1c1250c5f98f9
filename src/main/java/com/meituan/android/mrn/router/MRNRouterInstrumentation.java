/*
 * Rewrites the data URI of intents passing through this instrumentation so that eligible pages are
 * routed to the standard container. Every execStartActivity and newActivity override passes its
 * intent to processIntent. processIntent calls rewriteUri and marks a rewritten intent, so a later
 * hook recognizes it as already handled. rewriteUri may first block the jump until the user logs
 * in, through checkLoginBeforeJump. It then consults remote feature config, may repair misspelled
 * key query parameters, and finally swaps in the strategy manager's scheme URI carrying the target
 * query. The class-name overload of newActivity re-resolves the activity class when the URI
 * changed.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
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

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.config.horn.MRNStandardContainerHornConfig;
import com.meituan.android.mrn.container.MRNStandardActivity;
import com.meituan.android.mrn.container.MRNStandardContainerManager;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.user.ILoginCheckCenter;
import com.meituan.android.mrn.utils.ParamToleranceUtil;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class MRNRouterInstrumentation extends MTInstrumentation {

    /**
     * Used by newActivity(ClassLoader, String, Intent) to resolve the rewritten intent, since that
     * overload receives no caller context.
     */
    public Context context;
    public URLParamCheckLoginProcessor loginProcessor = null;

    public MRNRouterInstrumentation(Context context) {
        super();
        this.context = context;
    }

    /**
     * Returns true only when the intent's data was replaced, and the original URI string is then
     * kept under "originalUri". Exceptions are not caught here. They reach processIntent, which
     * logs them and reports no change.
     */
    public final boolean rewriteUri(Context context, Intent intent) {
        Uri uri = intent.getData();
        // Opaque URIs such as "mailto:a@b" have no path or query to inspect, so they are left
        // alone.
        if (uri == null || !uri.isHierarchical()) {
            return false;
        }

        Uri targetUri = null;
        // Login gating only runs when the caller is an Activity, because checkLoginBeforeJump
        // resolves the target through that activity's package manager.
        if ((Boolean) MRNFeatureConfigManager.instance.getValue("enableCheckLoginWhenJumpToMRNSTContainer")
                && context instanceof Activity){
            if (loginProcessor == null){
                loginProcessor = new URLParamCheckLoginProcessor();
            }
            // When the jump is blocked the intent's data has already been replaced, so no routing
            // is attempted.
            boolean isBlocked = checkLoginBeforeJump((Activity) context, intent);
            if (isBlocked){
                return false;
            }
        }

        // A missing extra counts as true, so a caller opts out only by explicitly putting false.
        if (!intent.getBooleanExtra("route_standard_container", true)) {
            return false;
        }

        // 生成需要判断是否进行资源替换的标准uri：去除所有参数的uri
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri.getScheme());
        builder.authority(uri.getAuthority());
        builder.path(uri.getPath());
        final Uri standardUri = builder.build();

        // 判断uri是否需要进行资源替换，如果需要 targetUri 不为空
        if (MRNStandardContainerHornConfig.instance.getEnableStandardContainer()) {
            // 根据Horn配置，判断是否在使用标准容器的列表当中
            ConfigManager configManager = MRNFeatureConfigManager.instance;
            String standardUriString = standardUri.toString();
            List<?> standardUriList = (List<?>) configManager.getValue("standardContainerUriList");
            // A missing list or an empty standard URI means no match, which leaves targetUri null
            // and the intent untouched.
            boolean isStandardContainerUri = standardUriList != null && !TextUtils.isEmpty(standardUriString)
                    && standardUriList.contains(standardUriString);
            if (isStandardContainerUri) {
                // 如果全量标准容器，则uri生成targetUri
                if (MRNStandardContainerHornConfig.instance.getStandardContainerAllPagesOpen()) {
                    // With all pages open the URI is taken as is, skipping the page-list and
                    // bundle checks below.
                    targetUri = uri;
                } else {
                    if (!(Boolean) configManager.getValue("enableKeyParameterFaultTolerance")) {
                        FLog.i("ParamToleranceUtil@checkUrl", "horn开关关闭");
                        targetUri = uri;
                    } else {
                        // The maximum edit distance between a query parameter name and a key name
                        // for the parameter to be treated as that key.
                        int distance = (Integer) configManager.getValue("keyParameterFaultToleranceDistance");

                        try {
                            String bundleName = uri.getQueryParameter("mrn_biz");
                            String moduleName = uri.getQueryParameter("mrn_entry");
                            String componentName = uri.getQueryParameter("mrn_component");
                            // 仅在缺少关键参数时，按编辑距离匹配相近的参数名
                            if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(componentName)){
                                long start = System.currentTimeMillis();
                                // The rebuilt query starts empty and is refilled name by name.
                                // getQueryParameterNames yields each name once and
                                // getQueryParameter returns its first value, so each name
                                // contributes a single value.
                                Uri.Builder targetBuilder = uri.buildUpon().clearQuery();
                                for (String paramName : uri.getQueryParameterNames()) {
                                    // Only a key still missing is matched, so once a near-miss
                                    // name has supplied mrn_biz, later similar names are copied
                                    // unchanged. A correctly named key that is already present
                                    // also falls through to the verbatim copy. For example, with
                                    // mrn_biz absent and "mrn_bz=a" within the distance, the
                                    // rebuilt query gets "mrn_biz=a".
                                    if (TextUtils.isEmpty(bundleName) && ParamToleranceUtil.isWithinEditDistance(paramName, "mrn_biz", distance)) {
                                        bundleName = uri.getQueryParameter(paramName);
                                        targetBuilder.appendQueryParameter("mrn_biz", bundleName);
                                    } else if (TextUtils.isEmpty(moduleName) && ParamToleranceUtil.isWithinEditDistance(paramName, "mrn_entry", distance)) {
                                        moduleName = uri.getQueryParameter(paramName);
                                        targetBuilder.appendQueryParameter("mrn_entry", moduleName);
                                    } else if (TextUtils.isEmpty(componentName) && ParamToleranceUtil.isWithinEditDistance(paramName, "mrn_component", distance)) {
                                        componentName = uri.getQueryParameter(paramName);
                                        targetBuilder.appendQueryParameter("mrn_component", componentName);
                                    } else {
                                        String paramValue = uri.getQueryParameter(paramName);
                                        targetBuilder.appendQueryParameter(paramName, paramValue);
                                    }
                                }
                                long costTime = System.currentTimeMillis() - start;
                                FLog.i("ParamToleranceUtil@checkUrl", "param tolerance cost time : " + costTime);
                                targetUri = targetBuilder.build();

                                // The report is sent for every repair attempt, before the
                                // whitelist decides whether the repaired URI is kept.
                                ParamToleranceUtil.reportFaultTolerance(uri, targetUri, bundleName, moduleName, componentName, costTime);

                                // The repaired URI is kept only when the recovered bundle name is
                                // on this whitelist. Otherwise the original URI goes on to the
                                // page-list check.
                                List<String> whiteList = (List<String>) MRNFeatureConfigManager.instance.getValue("keyParameterFaultToleranceBizWhiteList");
                                // 白名单为空或不在白名单里，走原始标准容器的判断
                                if (whiteList == null || whiteList.isEmpty() || !whiteList.contains(bundleName)) {
                                    targetUri = uri;
                                }
                            }else {
                                targetUri = uri;
                            }
                        }catch (Throwable t){
                            // Any failure during the repair falls back to the original URI instead
                            // of aborting the routing decision.
                            FLog.n("ParamToleranceUtil@checkUrl", "catch: ", t);
                            targetUri = uri;
                        }
                    }

                    // Both the page name and the bundle lookup are derived from targetUri, so a
                    // repaired URI is judged by its recovered parameters.
                    String component = targetUri.getQueryParameter("mrn_component");
                    String moduleName = MRNStandardContainerManager.getBundleKey(targetUri);
                    String pageName = "";
                    // pageName stays empty unless both parts exist. For example, key "a" and
                    // component "main" give "a#main".
                    if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(component)) {
                        pageName = moduleName + "#" +  component;
                    }

                    String bundleName = MRNStandardContainerManager.getBundleKey(targetUri);
                    // A null bundle means none is known locally. The default page list accepts
                    // that case, while the plain page list requires a known bundle flagged
                    // isStandard.
                    MRNBundle mrnBundle = MRNBundleManager.sharedInstance().getBundle(bundleName);

                    // 如果在默认标准容器列表里，并且是标准包，则进入标准容器
                    if (MRNStandardContainerHornConfig.instance.isInDefaultStandardPageList(pageName)
                            && (mrnBundle == null || mrnBundle.isStandard)) {
                        // 保持targetUrl
                    } else if (MRNStandardContainerHornConfig.instance.isInStandardPageList(pageName)
                            && (mrnBundle != null && mrnBundle.isStandard)) {
                        // 保持targetUrl
                    } else {
                        // 否则不作处理，走原有逻辑
                        targetUri = null;
                    }
                }
            }
        }


        // 无需进行资源替换，返回false
        if (targetUri == null) {
            return false;
        }

        // The target's encoded query replaces any query on the scheme URI, while its scheme, host
        // and path are kept. A query such as "mrn_biz=a&mrn_entry=b&mrn_component=c&x=1" is
        // carried over in its encoded form.
        Uri mappedUri = MRNStrategyManager.getInstance().schemeUri.buildUpon().encodedQuery(targetUri.getEncodedQuery()).build();

        intent.setData(mappedUri);
        // The pre-rewrite URI, including its original query, stays available on the intent.
        intent.putExtra("originalUri", uri.toString());

        FLog.i("MRNRouterInstrumentation", "Uri Mapping, srcUri: " + uri.toString() + ", targetUri: " + mappedUri.toString());

        return true;
    }

    /**
     * 需要登录且未登录时触发登录并拦截本次跳转，返回true表示已拦截
     */
    private boolean checkLoginBeforeJump(Activity activity, Intent intent) {
        // Returns true only after login has been started and the intent's data replaced. Every
        // other path leaves the intent as it was.
        if (activity == null || intent.getData() == null) {
            return false;
        }
        Uri data = intent.getData();
        // The flag must equal the exact string "true", and all three key parameters must be
        // non-empty. For example, "mrn_needLogin=1" does not trigger the check.
        if (data == null || !TextUtils.equals(data.getQueryParameter("mrn_needLogin"), "true")
                || TextUtils.isEmpty(data.getQueryParameter("mrn_biz"))
                || TextUtils.isEmpty(data.getQueryParameter("mrn_entry"))
                || TextUtils.isEmpty(data.getQueryParameter("mrn_component"))) {
            return false;
        }

        // 只处理会跳转到标准容器页面的Intent
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        // A copy is resolved and restricted to this app's package, so the caller's intent keeps
        // its package while its target is looked up.
        Intent resolveIntent = new Intent(intent);
        resolveIntent.setPackage(activity.getPackageName());
        ResolveInfo resolveInfo = null;
        try {
            resolveInfo = packageManager.resolveActivity(resolveIntent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (RuntimeException e) {
            // 解析失败时按未匹配处理
        }
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            try {
                // Retries without MATCH_DEFAULT_ONLY so activities whose filters lack the DEFAULT
                // category can still match. Resolution errors count as no match.
                resolveInfo = packageManager.resolveActivity(resolveIntent, 0);
            } catch (RuntimeException e) {
                // 解析失败时按未匹配处理
            }
        }
        // Login is enforced only when the resolved activity is exactly MRNStandardActivity.
        if (resolveInfo == null || resolveInfo.activityInfo == null
                || !TextUtils.equals(resolveInfo.activityInfo.name, MRNStandardActivity.class.getName())) {
            return false;
        }

        MRNStrategyManager manager = MRNStrategyManager.getInstance();
        // The loaded flag is set before the lookup, so the service loader is not queried again
        // after a lookup that found nothing. The first instance returned is used.
        if (manager.loginCheckCenter == null && !manager.loginCheckCenterLoaded) {
            manager.loginCheckCenterLoaded = true;
            List<?> loginCheckCenters = ServiceLoader.getServiceInstances(ILoginCheckCenter.class, null, null);
            if (loginCheckCenters != null && loginCheckCenters.size() > 0) {
                manager.loginCheckCenter = (ILoginCheckCenter) loginCheckCenters.get(0);
            }
        }
        ILoginCheckCenter loginCheckCenter = manager.loginCheckCenter;
        // With no login checker installed, or when the user is already logged in, the jump
        // proceeds unchanged.
        if (loginCheckCenter == null || loginCheckCenter.isLogin()) {
            return false;
        }
        new Intent().setData(data);
        loginCheckCenter.startLogin();
        Uri blankUri = Uri.EMPTY;
        if (blankUri != null) {
            // The intent's data becomes the empty URI and the intent is pinned to this app's
            // package, so the launch no longer carries the page URI.
            intent.setData(blankUri);
            intent.setPackage(activity.getPackageName());
        }
        return true;
    }

    @Override
    public final ActivityResult execStartActivity(Context who,
                                            IBinder contextThread, IBinder token, Activity target,
                                            Intent intent, int requestCode) {
        processIntent(who, intent);

        // Overloads without options forward null options to the seven-argument base method after
        // the intent is processed.
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, null);
    }

    @Override
    public final Activity newActivity(Class<?> clazz, Context context,
                                IBinder token, Application application, Intent intent,
                                ActivityInfo info, CharSequence title, Activity parent,
                                String id, Object lastNonConfigurationInstance)
            throws InstantiationException, IllegalAccessException {

        // Processing at creation covers intents not rewritten when started. For one already
        // marked, processIntent only removes the marker.
        processIntent(context, intent);

        return super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
    }

    /**
     * Returns whether the intent's URI is, or already was, rewritten. The marker extra makes the
     * rewrite happen once. The first call rewrites the URI and adds the marker, and a later call
     * on an intent carrying it removes the marker and reports true without rewriting. Exceptions
     * are logged and reported as no change.
     */
    public final boolean processIntent(Context who, Intent intent) {
        FLog.i("MRNRouterInstrumentation", "processIntent");
        boolean changed = false;
        if (intent == null) {
            return changed;
        }

        try {
            if (!intent.hasExtra("MRNIntentInstrumentation")) {
                changed = rewriteUri(who, intent);

                if (changed) {
                    intent.putExtra("MRNIntentInstrumentation", true);
                }
            } else {
                changed = true;
                intent.removeExtra("MRNIntentInstrumentation");
            }
        } catch (Exception e) {
            FLog.i("MRNRouterInstrumentation", "failed to process Intent: " + e.getMessage());
        }

        return changed;
    }

    @Override
    public final ActivityResult execStartActivity(Context who,
                                            IBinder contextThread, IBinder token, Activity target,
                                            Intent intent, int requestCode, Bundle options) {
        processIntent(who, intent);

        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public final Activity newActivity(ClassLoader cl, String className,
                                Intent intent)
            throws InstantiationException, IllegalAccessException,
                   ClassNotFoundException {

        // When the URI changed, the class name picked for the old URI is replaced. An explicit
        // component wins, otherwise the rewritten intent is resolved with MATCH_DEFAULT_ONLY. If
        // that resolution finds nothing, the passed class name is kept.
        if (processIntent(this.context, intent)) {
            if (intent.getComponent() != null) {
                className = intent.getComponent().getClassName();
            } else {
                ResolveInfo resolveInfo = this.context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    className = resolveInfo.activityInfo.name;
                }
            }
        }

        return super.newActivity(cl, className, intent);
    }

    @Override
    public final ActivityResult execStartActivity(Context who,
                                            IBinder contextThread, IBinder token, Fragment target,
                                            Intent intent, int requestCode) {
        processIntent(who, intent);

        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, null);
    }

    @Override
    public final ActivityResult execStartActivity(Context who,
                                            IBinder contextThread, IBinder token, Fragment target,
                                            Intent intent, int requestCode, Bundle options) {
        processIntent(who, intent);

        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public final ActivityResult execStartActivity(Context who,
                                            IBinder contextThread, IBinder token, Activity target,
                                            Intent intent, int requestCode, Bundle options, UserHandle user) {
        processIntent(who, intent);

        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
    }

    @Override
    public final ActivityResult execStartActivity(Context who,
                                            IBinder contextThread, IBinder token, String target, Intent intent,
                                            int requestCode, Bundle options) {

        processIntent(who, intent);

        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }
}
