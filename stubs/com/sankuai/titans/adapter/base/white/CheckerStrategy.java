// Stand-in for Titans' white-screen checker strategy: where, when and how a page is checked.
package com.sankuai.titans.adapter.base.white;

import android.graphics.Rect;
import android.util.Pair;


public abstract class CheckerStrategy {
    public abstract long delayMillis();

    public abstract long idleTimeoutMillis();

    public abstract void executeOnUIThread(Runnable runnable);

    public abstract ILogger getLoggerInstance();

    public abstract Pair<Float, Float> getScreenshotScale();

    public abstract double whiteScreenRatio();

    public Rect checkRect() {
        return null;
    }

    public boolean shouldScreenshot() {
        return true;
    }

    public boolean shouldAnalyse() {
        return true;
    }
}
