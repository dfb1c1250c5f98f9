/*
 * Times page steps for one layer and, when the level is ONLINE_METRICS, sends them through Weaver
 * as PageStepEvents. begin and end, and their async twins, stamp wall-clock times and emit
 * name+"+" or name+"-"; instant emits the bare name; duration converts elapsedRealtime nanoseconds
 * into a begin and an end. Every emit first passes a static token bucket that, behind the
 * limit_page_step feature, limits the event rate.
 */
package com.meituan.android.common.weaver.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStep;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLevel;

import java.util.Map;

class PageStepImpl implements PageStep {

    /**
     * Both fields start at zero, so the first check sees a huge gap and fills the bucket straight
     * to its 50-token cap.
     */
    public static final class TokenBucket {
        public int tokens;
        public long lastRefillTime;
    }

    //容量
    private final static int maxTokens = 50;

    //秒
    private final static float tokensPerSecond = 30;

    public final static TokenBucket bucket = new TokenBucket();

    /**
     * Returns true when the event should be dropped. Refill waits for at least 100 ms: 250 ms adds
     * (int)(0.25 × 30) = 7 tokens, capped at 50, and any fraction is lost when lastRefillTime
     * resets. Each allowed call spends one token.
     */
    public final boolean isThrottled() {
        if (RemoteConfig.INSTANCE.isFeatureEnabled("limit_page_step")) {
            // The bucket is static, so every step of every layer draws from one shared budget.
            synchronized (bucket) {
                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - bucket.lastRefillTime;

                // 以 100ms 为单位计算，尽量避免操作
                if (elapsedTime >= 100) {
                    int newTokens = (int) (elapsedTime / 1000.0 * tokensPerSecond);
                    bucket.tokens = Math.min(bucket.tokens + newTokens, maxTokens);
                    bucket.lastRefillTime = currentTime;
                }

                // 判断是否允许放行
                if (bucket.tokens > 0) {
                    bucket.tokens--;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public final PageStepLayer layer;
    public Map<String, Object> args;

    /**
     * Nothing is reported unless level(ONLINE_METRICS) is set before begin, end, instant or duration.
     */
    public PageStepLevel level = PageStepLevel.OFFLINE_TRACE;

    public String stepName;

    public long beginMs;

    public long endMs;

    public long instantMs;

    public PageStepImpl(PageStepLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void asyncBegin(String stepName) {
        this.stepName = stepName;
        beginMs = System.currentTimeMillis();
        SystemClock.elapsedRealtimeNanos();
        reportBegin();
    }

    @Override
    public final void begin(String stepName) {
        this.stepName = stepName;
        beginMs = System.currentTimeMillis();
        SystemClock.elapsedRealtimeNanos();
        reportBegin();
    }

    public final void reportBegin() {
        if (level != PageStepLevel.ONLINE_METRICS) {
            return;
        }
        // beginMs stays 0 until a begin or duration sets it, so no begin event goes out before
        // that.
        if (beginMs <= 0) {
            return;
        }
        if (TextUtils.isEmpty(stepName)) {
            return;
        }
        if (isThrottled()) {
            return;
        }
        PageStepEvent event = PageStepEvent.create(layer, this.stepName + "+", beginMs);
        Weaver.getWeaver().weave(event);
    }

    @Override
    public final void asyncEnd(String stepName) {
        this.stepName = stepName;
        endMs = System.currentTimeMillis();
        SystemClock.elapsedRealtimeNanos();
        reportEnd();
    }

    @Override
    public final void end(String stepName) {
        this.stepName = stepName;
        endMs = System.currentTimeMillis();
        SystemClock.elapsedRealtimeNanos();
        reportEnd();
    }

    public final void reportEnd() {
        if (level != PageStepLevel.ONLINE_METRICS) {
            return;
        }
        // Only endMs is checked, not beginMs, so an end can be reported with no begin.
        if (endMs <= 0) {
            return;
        }
        if (TextUtils.isEmpty(stepName)) {
            return;
        }
        if (isThrottled()) {
            return;
        }
        PageStepEvent event = PageStepEvent.create(layer, this.stepName + "-", endMs);
        Weaver.getWeaver().weave(event);
    }

    @Override
    public final void instant(String stepName) {
        // Like the other calls, this overwrites stepName, so the names passed to begin and end
        // need not match.
        this.stepName = stepName;
        instantMs = System.currentTimeMillis();
        SystemClock.elapsedRealtimeNanos();
        if (level != PageStepLevel.ONLINE_METRICS) {
            return;
        }
        if (instantMs <= 0) {
            return;
        }
        if (TextUtils.isEmpty(this.stepName)) {
            return;
        }
        if (isThrottled()) {
            return;
        }

        PageStepEvent event = PageStepEvent.create(layer, this.stepName, instantMs);
        Weaver.getWeaver().weave(event);
    }

    @Override
    public final void duration(String stepName, long beginNs) {
        // Uses the current elapsedRealtime as the end.
        this.duration(stepName, beginNs, SystemClock.elapsedRealtimeNanos());
    }

    @Override
    public final void duration(String stepName, long beginNs, long endNs) {
        this.stepName = stepName;
        // Maps elapsedRealtime nanoseconds onto wall-clock ms. Example: wall 5000 ms, elapsed
        // 2,000,000,000 ns and beginNs 1,500,000,000 give 4500 ms. The step is then reported as a
        // begin and an end.
        beginMs = (System.currentTimeMillis() * 1_000_000 - SystemClock.elapsedRealtimeNanos() + beginNs) / 1_000_000;
        endMs = (System.currentTimeMillis() * 1_000_000 - SystemClock.elapsedRealtimeNanos() + endNs) / 1_000_000;
        // Each report draws its own token, so under throttling the begin can go out without its
        // end.
        reportBegin();
        reportEnd();
    }

    @Override
    public final PageStep args(Map<String, Object> args) {
        // Stored on the step only; the events built here carry just layer, name and time.
        this.args = args;
        return this;
    }

    @Override
    public final PageStep level(PageStepLevel level) {
        this.level = level;
        return this;
    }
}
