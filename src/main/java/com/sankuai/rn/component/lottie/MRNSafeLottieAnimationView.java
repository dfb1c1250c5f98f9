/*
 * Wraps a Lottie animation view so an exception thrown while drawing is swallowed instead of
 * crashing, and reports the first such failure off the UI thread. The view's flag limits reporting
 * to one per instance, and the reporting runnable turns the view's props map into tags. That
 * runnable adds the host activity's class name and every prop, sends one counter metric through
 * the monitor service, then logs the stack trace through Sniffer.
 */
package com.sankuai.rn.component.lottie;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.dianping.monitor.impl.MetricMonitorService;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.common.sniffer.Sniffer;
import com.sankuai.android.jarvis.Jarvis;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

class MRNSafeLottieAnimationView extends LottieAnimationView {
    /**
     * Set once the first report is queued and never reset, so later draw failures on this view are
     * silent.
     */
    public boolean exceptionReported;
    /**
     * Read on the reporting thread; when null, no prop tags are added.
     */
    public ReadableMap props;
    public MRNSafeLottieAnimationView(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // report only the first draw failure of this view; the exception itself is swallowed
            if (!this.exceptionReported) {
                ExecutorService executor = Jarvis.newSingleThreadExecutor("mrn_lottie_sniffer");
                executor.execute(new MRNLottieExceptionReportingRunnable(this, e));
                // shutdown still lets the queued report run, and the executor's thread then ends
                // instead of idling.
                executor.shutdown();
                this.exceptionReported = true;
            }
        }
    }

    static class MRNLottieExceptionReportingRunnable implements Runnable {
        public final MRNSafeLottieAnimationView view;
        public final Exception exception;

        public MRNLottieExceptionReportingRunnable(MRNSafeLottieAnimationView view, Exception exception) {
            this.view = view;
            this.exception = exception;
        }

        @Override
        public final void run() {
            try {
                HashMap<String, String> extraInfos = new HashMap<>();
                // Only one level is unwrapped: the page name is added only when the base context
                // is itself an Activity.
                if (this.view.getContext() instanceof ContextWrapper) {
                    Context realContext = ((ContextWrapper)this.view.getContext()).getBaseContext();
                    if (realContext instanceof Activity) {
                        extraInfos.put("pageName", realContext.getClass().getName());
                    }
                }

                ReadableMap map = this.view.props;
                if (map != null) {
                    Iterator<Map.Entry<String, Object>> iterator = map.getEntryIterator();

                    while(iterator.hasNext()) {
                        Map.Entry<String, Object> kv = iterator.next();
                        // String.valueOf turns null values into the text "null"; a prop named
                        // pageName replaces the value set above.
                        extraInfos.put(kv.getKey(), String.valueOf(kv.getValue()));
                    }
                }

                Context context = this.view.getContext();
                List list = Arrays.asList(new Float[]{1.0F});
                if (!TextUtils.isEmpty("MRNLottieException") && list != null && !list.isEmpty()) {
                    // Metric failures are swallowed here so the Sniffer log below still runs.
                    try {
                        MetricMonitorService service = new MetricMonitorService(MRNLottieMonitor.getAppId(context), context);
                        service.addValues("MRNLottieException", list);
                        MRNLottieMonitor.addTags(service, MRNLottieMonitor.getCommonTags(context));
                        MRNLottieMonitor.addTags(service, extraInfos);
                        service.send();
                    } catch (Exception e) {
                    }
                }
                StringWriter str = new StringWriter();
                PrintWriter pw = new PrintWriter(str);
                this.exception.printStackTrace(pw);
                // Non-empty biz and bundleName props become the first two Sniffer arguments; each
                // falls back to MRNLottie otherwise.
                Sniffer.d(TextUtils.isEmpty((CharSequence)extraInfos.get("biz")) ? "MRNLottie" : (String)extraInfos.get("biz"), TextUtils.isEmpty((CharSequence)extraInfos.get("bundleName")) ? "MRNLottie" : (String)extraInfos.get("bundleName"), "MRNLottieException", "mrn lottie draw exception", str.toString());
            } catch (Exception e) {
                // reporting must never crash the app
            }

        }
    }
}
