package com.sankuai.rn.component.lottie;

import android.content.Context;
import android.graphics.Canvas;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.react.bridge.ReadableMap;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

/**
 * Lottie view that catches exceptions thrown while drawing and reports only the first one, on a
 * background executor, instead of letting it propagate.
 */
class MRNSafeLottieAnimationView extends LottieAnimationView {
    public boolean exceptionReported;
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
                executor.shutdown();
                this.exceptionReported = true;
            }
        }
    }
}
