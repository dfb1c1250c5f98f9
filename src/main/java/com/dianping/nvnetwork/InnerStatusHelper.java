/*
 * Keeps a process-wide registry of per-key InnerStatus records, each holding a request's
 * diagnostic trace string and timing fields. getStatus creates a record on first lookup and
 * removeStatus drops it. Both are synchronized on the class and map a null key to "", so null and
 * "" share one record. An InnerStatus builds a pipe-separated trace through its append and mark
 * methods, most of which return this for chaining. The static end times are shared by every record
 * and feed getElapsedSeconds.
 */
package com.dianping.nvnetwork;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class InnerStatusHelper {
    /**
     * Only the two synchronized methods lock around this map, so direct use of this public field
     * bypasses that locking.
     */
    public static final HashMap<String, InnerStatus> statuses = new HashMap<>(64);
    /**
     * Both end times start at -1 until assigned; getElapsedSeconds reads abortEndTime when
     * retryCount is 5 and normalEndTime otherwise.
     */
    public static volatile long normalEndTime = -1;
    public static volatile long abortEndTime = -1;

    public static synchronized void removeStatus(String key) {
        if (key == null) {
            key = "";
        }
        statuses.remove(key);
    }

    public static synchronized InnerStatus getStatus(String key) {
        InnerStatus innerStatus;
        if (key == null) {
            key = "";
        }
        HashMap<String, InnerStatus> hashMap = statuses;
        innerStatus = hashMap.get(key);
        // The record is created and stored on first use, so later lookups of the same key return
        // that same instance.
        if (innerStatus == null) {
            innerStatus = new InnerStatus();
            hashMap.put(key, innerStatus);
        }
        return innerStatus;
    }

    public static class InnerStatus {
        /**
         * Entries are key plus value plus '|'; for example, appendKeyValue("sc", 200) adds
         * "sc200|".
         */
        public StringBuffer trace = new StringBuffer();
        public int retryTimes;
        public volatile int statusCode;
        public boolean isDownload;
        public long delayNanos = -1000;
        public volatile long lastMarkNanos;
        public volatile long requestStartNanos;
        public volatile int pollCount;
        public volatile int resultCode = -1000;
        public volatile int errorCode;
        public boolean udpOk;
        public int lastErrorCode = -1000;
        public int retryCount;
        public final String configName = NVGlobalConfig.getInstance().configName;
        public volatile long sampleInterval;
        public volatile long intervalNanos;
        public volatile long serverBaseNanos;
        public volatile long serverForwardNanos;
        public volatile long waitNanos;
        public volatile long connectNanos;
        public volatile long handshakeNanos;
        public volatile long sendNanos;
        public volatile long encodeNanos;
        public volatile long compressNanos;
        public volatile long responseNanos;
        public volatile long receiveNanos;
        public volatile long decodeNanos;
        public volatile long bodyNanos;
        public volatile int sharkDuration;
        public volatile long elapsedNanos;
        public volatile long readNanos;
        public volatile long writeNanos;
        public volatile long startNanos;
        public int status;

        public InnerStatus() {
            Objects.requireNonNull(NVGlobalConfig.getInstance());
            new SimpleDateFormat("mm:ss:SSS");
        }

        /**
         * Appends the mark, then the current wall-clock millis, then '|'. Any Throwable while
         * appending is swallowed, so tracing cannot fail the caller.
         */
        public final void appendTimestampMark(String mark) {
            String string = String.valueOf(System.currentTimeMillis());
            try {
                this.trace.append(mark).append(string).append("|");
            } catch (Throwable ignored) {
            }
        }

        public final void appendKeyValue(String key, int value) {
            try {
                this.trace.append(key).append(value).append("|");
            } catch (Throwable ignored) {
            }
        }

        /**
         * Returns -1 if markRequestStart never ran. Otherwise it takes the chosen end time minus
         * requestStartNanos, divides by 1000 and clamps negatives to 0. For example, start
         * 5,000,000 and end 9,000,000 give 4000, while an end still at -1 gives 0.
         */
        public final long getElapsedSeconds() {
            if (this.requestStartNanos == 0) {
                return -1L;
            }
            long nanos = (this.retryCount == 5 ? InnerStatusHelper.abortEndTime - this.requestStartNanos : InnerStatusHelper.normalEndTime - this.requestStartNanos) / 1000;
            if (nanos < 0) {
                return 0L;
            }
            return nanos;
        }

        public final InnerStatus appendChannelName(String channelName) {
            // Unlike the other appenders this one has no try/catch, so failures reach the caller.
            this.trace.append("cn").append(channelName).append("|");
            return this;
        }

        public final InnerStatus appendServerCode(int code) {
            appendKeyValue("sc", code);
            return this;
        }

        /**
         * Writes "iv", then "*name_value" for each score, then '|'; for example, two scores give
         * "iv*a_1*b_2|". A null list throws inside the try and is swallowed, leaving "iv" without
         * its closing '|'.
         */
        public final InnerStatus appendScores(List<TNSession.Score> list) {
            try {
                this.trace.append("iv");
                for (TNSession.Score score : list) {
                    this.trace.append("*").append(score.name).append("_").append(score.value);
                }
                this.trace.append("|");
            } catch (Throwable ignored) {
            }
            return this;
        }

        public final String getTrace() {
            return this.trace.toString();
        }

        public final InnerStatus markRequestStart() {
            this.requestStartNanos = System.nanoTime();
            return this;
        }

        /**
         * Stamps lastMarkNanos, then sets elapsedNanos to the time since startNanos minus
         * interval. An interval of 0 makes the speed division throw ArithmeticException, and an
         * interval above 1e9 makes 1000000000 / interval equal 0. A speedUnit of 0 falls back to
         * 1024.
         */
        public final InnerStatus recordSample(long interval, int bytes) {
            this.lastMarkNanos = System.nanoTime();
            this.elapsedNanos = (this.lastMarkNanos - this.startNanos) - interval;
            this.sampleInterval = interval;
            int unit = NVGlobalConfig.getInstance().speedUnit;
            int divisor = unit == 0 ? 1024 : unit;
            // computed but not stored
            long speed = ((bytes * 8) * (1000000000 / interval)) / divisor;
            return this;
        }

        public final InnerStatus setStatus(int status) {
            this.status = status;
            appendKeyValue("st", status);
            return this;
        }

        /**
         * intervalNanos is the time since lastMarkNanos, which only markStart and recordSample
         * set; if neither ran, it equals the raw nanoTime.
         */
        public final InnerStatus setResultCode(int resultCode) {
            this.resultCode = resultCode;
            this.intervalNanos = System.nanoTime() - this.lastMarkNanos;
            return this;
        }

        public final InnerStatus markWait() {
            System.currentTimeMillis();
            appendTimestampMark("tw");
            return this;
        }

        public final InnerStatus markDownloadState(boolean download) {
            appendTimestampMark(download ? "td" : "tu");
            return this;
        }

        public final InnerStatus markStart() {
            appendTimestampMark("ts");
            this.lastMarkNanos = System.nanoTime();
            this.elapsedNanos = this.lastMarkNanos - this.startNanos;
            return this;
        }

        /**
         * Action 1 is left out of the trace; any other value is recorded as "ac<value>|".
         */
        public final InnerStatus markAction(int action) {
            if (action != 1) {
                appendKeyValue("ac", action);
            }
            return this;
        }

        /**
         * serverBaseNanos must be set first, since the forward time is endNanos minus that base.
         */
        public final InnerStatus setForwardEnd(long endNanos) {
            this.serverForwardNanos = endNanos - this.serverBaseNanos;
            return this;
        }

        /**
         * sharkDuration is reset to 0 first, so a null map, an absent M-SHARK-DURATION entry or a
         * non-numeric value all leave 0; "120" gives 120.
         */
        public final InnerStatus setSharkDuration(Map<String, String> map) {
            int i;
            this.sharkDuration = 0;
            if (map == null) {
                return this;
            }
            String str = map.get("M-SHARK-DURATION");
            if (str == null) {
                return this;
            }
            try {
                i = Integer.parseInt(str);
            } catch (NumberFormatException ignored) {
                i = 0;
            }
            this.sharkDuration = i;
            return this;
        }
    }
}
