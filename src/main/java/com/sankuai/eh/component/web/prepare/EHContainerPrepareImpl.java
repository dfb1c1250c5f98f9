/*
 * Keeps a pool that holds at most one pre-built web container, so a whitelisted URL can take it
 * instead of building a new one. schedulePrepare checks the switch and the pool size, then posts a
 * delayed task to EHWorker. That task registers a main-looper idle handler, which calls
 * prepareInstance to create the container, load a page into it and add it to the pool.
 * obtainPreparedInstance takes the instance out, and in after_consumed mode schedules a refill.
 * deleteUnusefulPrepareWebView destroys the instance instead. prepareStartTime and lastConsumeTime
 * are shared by these methods to compute the durations sent through reportLifecycle.
 */
package com.sankuai.eh.component.web.prepare;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sankuai.eh.component.service.EH;
import com.sankuai.eh.component.service.prepare.EHContainerPrepareManager;
import com.sankuai.eh.component.service.spi.IEHContainerPrepare;
import com.sankuai.eh.component.service.tools.EHTrace;
import com.sankuai.eh.component.service.utils.Urls;
import com.sankuai.eh.component.service.utils.Utils;
import com.sankuai.eh.component.service.utils.thread.EHWorker;
import com.sankuai.eh.component.web.module.EHWebViewClient;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;

/**
 * 【营销-EH框架】容器预加载能力实现
 */
public class EHContainerPrepareImpl implements IEHContainerPrepare {
    //已预加载的容器，浏览器实例池，只允许1份实例。
    public final HashSet preparedPool = new HashSet<KNBWebCompat>();
    //上一次消耗容器复用池的实例的时间戳
    public long lastConsumeTime = 0;
    // 命中率上报，last prepare start
    public long prepareStartTime = 0;

    /**
     * 估算是否已经准备好
     * 1、预加载总开关开启
     * 2、消费方域名白名单
     * 3、容器池非空
     *
     * @return true-准备好了
     */
    @Override
    public final boolean isPrepareReady(String url) {
        // Applies the same two gates as obtainPreparedInstance plus a non-empty pool, but removes
        // nothing.
        return EHContainerPrepareManager.enablePrepare
                && EHContainerPrepareManager.consumerDomainWhitelist.contains(url) && !preparedPool.isEmpty();
    }

    /**
     * 期望消耗一个预加载的容器
     * 满足以下条件之一时返回null：
     * 1、总开关关掉
     * 2、域名不在白名单内
     * 3、容器池为空
     *
     * @return 预加载的实例，为null，接入方走正常加载流程
     * 非null，接入方消耗掉这个实例，走特殊的加载流程
     */
    @Override
    public final KNBWebCompat obtainPreparedInstance(String url) {
        // Both gates are checked before any report, so a disabled switch or an unlisted URL
        // returns null without a before_consume event.
        if (EHContainerPrepareManager.enablePrepare
                && EHContainerPrepareManager.consumerDomainWhitelist.contains(url)) {
            // for hit rate report
            reportLifecycle("before_consume", 0);
            if (!preparedPool.isEmpty()) {
                // Takes the first element the iterator yields; the size checks in schedulePrepare
                // and prepareInstance keep the pool to one instance.
                KNBWebCompat kNBWebCompat = (KNBWebCompat) preparedPool.iterator().next();
                // delete instance from pool
                preparedPool.remove(kNBWebCompat);
                EHTrace.d("EHContainerPrepare", "consumed");
                /**
                 * 在消费之后准备
                 */
                if (EHContainerPrepareManager.prepareTiming.equals("after_consumed")) {
                    // The refill is scheduled only after the removal, so schedulePrepare's
                    // pool-size check passes; in after_ehshow mode startDelayPrepare schedules it
                    // instead.
                    schedulePrepare(EH.context, EHContainerPrepareManager.delayAfterConsumed, "start_delay_prepare");
                }
                lastConsumeTime = System.currentTimeMillis();
                // Reports how long the instance waited, e.g. prepared at 1000 ms and consumed at
                // 4000 ms gives 3000.
                reportLifecycle("consumed", lastConsumeTime - prepareStartTime);
                EHTrace.record("consumed");
                return kNBWebCompat;
            } else {
                // A zero prepareStartTime means no prepare has run on this object, so the miss is
                // counted against app start and measured from the last config time; otherwise it
                // is measured from the last consume.
                if (prepareStartTime == 0) {
                    reportLifecycle("empty_when_app_start", System.currentTimeMillis() - EHContainerPrepareManager.lastConfigTime);
                    EHTrace.record("empty_when_app_start");
                } else {
                    reportLifecycle("empty_when_consumed", System.currentTimeMillis() - lastConsumeTime);
                    EHTrace.record("empty_when_consumed");
                }
            }
        }
        return null;
    }

    /**
     * 给预加载的URL追加 ehc_prepared=1 参数
     */
    @Override
    public final String appendPreparedQuery(String url) {
        if (!Urls.parseUri(url).toString().equals("")) {
            EHTrace.record("appendedQuery success");
            return Urls.parseUri(url).buildUpon().appendQueryParameter("ehc_prepared", "1").build().toString();
        } else {
            EHTrace.record("appendedQuery failed");
            return null;
        }
    }

    /**
     * 需要开始延时预加载能力时调用
     * 满足以下条件才会真正去加载：
     * 1、总开关开启
     * 2、容器池中无缓存的容器
     */
    @Override
    public final void startDelayPrepare(long arg) {
        // Acts only in after_ehshow mode; the caller's arg is added to the configured delay, e.g.
        // arg 500 and delayAfterEhshow 2000 give a 2500 ms delay.
        if (EHContainerPrepareManager.prepareTiming.equals("after_ehshow")) {
            schedulePrepare(EH.context, arg + EHContainerPrepareManager.delayAfterEhshow, "start_delay_prepare");
        }
    }

    /**
     * 启动首次预加载能力
     */
    @Override
    public final void startFirstPrepare() {
        // Uses the configured app-start delay and still passes through every gate in
        // schedulePrepare.
        schedulePrepare(EH.context, EHContainerPrepareManager.delayAfterAppStart, "start_first_prepare");
    }

    /**
     * 在需要销毁一个弃用的预加载gem界面的时候调用
     */
    @Override
    public final boolean deleteUnusefulPrepareWebView(WebView webView) {
        // Compares by reference against the pooled instance's WebView; only a match destroys the
        // instance and empties the pool, while any other WebView is left alone and false is
        // returned.
        if (preparedPool.isEmpty()) {
            return false;
        } else if (webView == ((KNBWebCompat) preparedPool.iterator().next()).getWebView()) {
            // delete instance from pool
            ((KNBWebCompat) preparedPool.iterator().next()).onDestroy();
            preparedPool.clear();
            EHTrace.record("unuseful");
            reportLifecycle("unuseful", System.currentTimeMillis() - prepareStartTime);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 预加载能力确定时机，需要满足以下条件才能执行：
     * 1、预加载总开关开启
     * 2、容器池中有空余坑位
     *
     * @param context 上下文
     * @param delay   delay毫秒
     * @param scene   场景
     */
    public final void schedulePrepare(final Context context, long delay, final String scene) {
        // A pool that already holds an instance queues nothing, so repeated calls do not stack
        // builds.
        if (context == null) {
            return;
        }
        if (!EHContainerPrepareManager.enablePrepare) {
            return;
        }
        if (preparedPool.size() >= 1) {
            return;
        }
        EHTrace.d("EHContainerPrepare", "start");
        // The delayed task does not build the container itself; it hands off to prepareWhenIdle so
        // creation runs on the main looper once it is idle.
        EHWorker.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                prepareWhenIdle(EHContainerPrepareImpl.this, scene, context);
            }
        }, delay);
    }

    /**
     * 执行准备：创建实例，按配置加载 dns prefetch 页面，然后放入容器池
     */
    public static void prepareInstance(EHContainerPrepareImpl impl, String scene, Context context) {
        // When both flags are set, the build is abandoned and reported under a scene-specific
        // cancel step; nothing is rescheduled here.
        if (EHContainerPrepareManager.initialized && EHContainerPrepareManager.shouldStopPrepareWhenPageLoading) {
            if (scene.equals("start_first_prepare")) {
                impl.reportLifecycle("start_first_prepare_cancel", 0);
            } else {
                impl.reportLifecycle("start_delay_prepare_cancel", 0);
            }
            return;
        }
        // 容器池满了就不需要再预加载了
        if (impl.preparedPool.size() >= 1) {
            return;
        }
        impl.reportLifecycle(scene, 0);
        // last prepare start
        impl.prepareStartTime = System.currentTimeMillis();
        // Drives the instance through onCreate, onCreateView and onActivityCreated in that order,
        // with one shared empty Bundle and no parent view.
        KNBWebCompat compatInstance = KNBWebCompactFactory.getKNBCompact(1);
        Bundle bundle = new Bundle();
        compatInstance.onCreate(context, bundle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        compatInstance.onCreateView(layoutInflater, null);
        compatInstance.onActivityCreated(bundle);
        if (compatInstance.getWebView() != null) {
            WebView webView = compatInstance.getWebView();
            // The asset is read line by line with newlines restored and both streams closed in
            // finally; on an IOException, whatever was read so far, possibly nothing, is still
            // loaded.
            if (EHContainerPrepareManager.enableDnsPrefetch) {
                //html放在一个单独的文件内
                StringBuilder html = new StringBuilder();
                InputStream is = null;
                BufferedReader bufferedReader = null;
                try {
                    is = EH.context.getAssets().open("dns_prefetch.html");
                    bufferedReader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        html.append(line).append('\n');
                    }
                } catch (IOException pE) {
                    pE.printStackTrace();
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException pE) {
                            pE.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException pE) {
                            pE.printStackTrace();
                        }
                    }
                }
                webView.loadDataWithBaseURL("", html.toString(), "text/html", "UTF-8", "");
            } else {
                webView.loadDataWithBaseURL("", "<body></body>", "text/html", "UTF-8", "");
            }
            // The existing client is wrapped only from API 26 up, since WebView.getWebViewClient
            // exists from that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WebViewClient webViewClient = webView.getWebViewClient();
                webView.setWebViewClient(new EHWebViewClient(webViewClient));
            }
        }
        // add instance to pool
        impl.preparedPool.add(compatInstance);
        EHTrace.d("EHContainerPrepare", "ready");
        // for hit rate report
        EHTrace.record("prepare_pool_ready");
    }

    /**
     * 监控上报
     *
     * @param step  步骤
     * @param value 耗时
     */
    public final void reportLifecycle(String step, long value) {
        // Each call builds and sends one monitor named ehc.prepare.lifecycle, tagged with the
        // step, the value as time, the configured nickname and the app version.
        EHTrace.Monitor monitor = new EHTrace.Monitor();
        monitor.setName("ehc.prepare.lifecycle");
        monitor.addTag("step", step);
        monitor.addTag("os", "android");
        monitor.addTag("app", (String) EH.getInstance().config.get("nickname"));
        monitor.addTag("time", String.valueOf(value));
        monitor.addTag("app_version", Utils.getAppVersion());
        monitor.send();
    }

    // 在主线程空闲时执行准备
    public static void prepareWhenIdle(final EHContainerPrepareImpl impl, final String scene, final Context context) {
        // Below API 23 nothing is registered, so no instance is prepared on those devices.
        if (Build.VERSION.SDK_INT >= 23) {
            Looper.getMainLooper().getQueue().addIdleHandler(new PrepareIdleHandler(impl, scene, context));
        }
    }
}
