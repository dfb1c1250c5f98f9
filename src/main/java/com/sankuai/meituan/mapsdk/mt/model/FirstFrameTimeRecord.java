/*
 * Collects timing data for a map's first rendered frame, from resume through EGL setup, rendering
 * and buffer swaps, and reports it as one line of text. The record* methods fill in durations as
 * the current time minus a start time the caller passes. A call with a start time of zero or less
 * leaves the field unchanged. The record is parcelable, so attachToMessage can carry it across
 * threads inside a Message Bundle. updateTotalConsumeTime must run before reportRecord, which
 * sends nothing while the total is not positive.
 */
package com.sankuai.meituan.mapsdk.mt.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.ArrayList;

/**
 * 首帧耗时记录
 */
public final class FirstFrameTimeRecord implements Parcelable {

    /**
     * Rebuilds a record through the Parcel constructor, which reads the fields in the exact order
     * writeToParcel writes them.
     */
    public static final Creator<FirstFrameTimeRecord> CREATOR = new Creator<FirstFrameTimeRecord>() {
        public final FirstFrameTimeRecord createFromParcel(Parcel in) {
            return new FirstFrameTimeRecord(in);
        }

        public final FirstFrameTimeRecord[] newArray(int size) {
            return new FirstFrameTimeRecord[size];
        }
    };
    // 数据记录
    public long onResumeStartTime = -1;
    public boolean everPaused = false;
    /**
     * Duration fields hold milliseconds and keep -1 until measured. The report prints -1 as it is
     * when a step was never timed.
     */
    public int eglCreateSurface = -1;
    /**
     * Holds a timestamp, not a duration. reportRecord turns it into an offset from
     * onResumeStartTime, e.g. 1050 - 1000 = 50 ms.
     */
    public long toChildThread = -1;
    public int createEglContext = -1;
    public ArrayList<Integer> mapRenderCost = new ArrayList<>();
    public int totalConsumeTime = -1;
    /**
     * Gets one entry per recordEglSwapCost call with a positive start time, so it grows with each
     * timed swap.
     */
    public ArrayList<Integer> eglSwapCost = new ArrayList<>();
    public int toMainThread = -1;
    public int invalidFrameCount = 0;
    public ArrayList<Integer> eglSwapErrorCodes = new ArrayList<>();

    /**
     * Starts with every duration unset; only the paused flag is known at construction.
     */
    public FirstFrameTimeRecord(boolean everPaused) {
        this.everPaused = everPaused;
        eglSwapErrorCodes = new ArrayList<>();
    }

    /**
     * 添加到 message 的 Data 中
     */
    public final void attachToMessage(Message message) {
        if (message == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Stores the current wall-clock time next to the record under a separate key. setData
        // replaces any Bundle the message already had.
        bundle.putLong("switch_threads_start_time", System.currentTimeMillis());
        bundle.putParcelable("first_frame_time_record", this);
        message.setData(bundle);
    }

    // 记录总耗时
    public final void updateTotalConsumeTime() {
        // Skips the update while onResumeStartTime is still -1. For example, a start of 1000 and a
        // current time of 1200 gives 200 ms, with the long difference cast to int.
        if (onResumeStartTime > 0) {
            totalConsumeTime = (int) (System.currentTimeMillis() - onResumeStartTime);
        }
    }

    public final void reportRecord(Context context, int eglPoolSize, boolean enableTextureView,
                                   boolean filterTextureRecord, Platform platform, String logUrl, int routedDriver) {
        String record = null;
        // Builds the report text only once a positive total exists, so a record whose total was
        // never updated is dropped silently.
        if (totalConsumeTime > 0) {
            StringBuilder sb = new StringBuilder("platform=").append(platform).append(", ")
                    .append("renderType=").append(eglPoolSize).append(", ")
                    .append("totalConsumeTime=").append(totalConsumeTime).append(", ")
                    .append("onResumeStartTime=").append(onResumeStartTime);
            // toChildThread is printed as an offset from resume time, and only when both
            // timestamps are set. The fields appended below print even when they are -1.
            if (toChildThread > 0 && onResumeStartTime > 0) {
                sb.append(", toChildThread=").append(toChildThread - onResumeStartTime);
            }
            sb.append(", createEglContext=").append(createEglContext).append(", ")
                    .append("eglCreateSurface=").append(eglCreateSurface).append(", ")
                    .append("mapRenderCost=").append(mapRenderCost).append(", ")
                    .append("eglSwapCost=").append(eglSwapCost).append(", ")
                    .append("invalidFrameCount=").append(invalidFrameCount).append(", ")
                    .append("eglSwapErrorCodes=").append(eglSwapErrorCodes).append(", ")
                    .append("isReuseEngineMode=").append(enableTextureView).append(", ")
                    .append("refCount=").append(routedDriver).append(", ")
                    .append("everPaused=").append(everPaused);
            if (enableTextureView) {
                sb.append(", toMainThread=").append(toMainThread);
            }
            record = sb.toString();
        }
        if (record == null) {
            return;
        }

        // A total above 125 ms is flagged as high, e.g. 126 is high and 125 is not.
        boolean highFrame = totalConsumeTime > 125;
        // Reporting is enabled only in texture-view mode that is not filtered out and whose view
        // was never paused. In any other case the record is still passed to MapReport, with this
        // flag false.
        boolean enableReport = enableTextureView && !filterTextureRecord && !everPaused;
        MapReport.reportFirstFrameTime(context, platform, logUrl, record, highFrame, enableReport, totalConsumeTime);
    }

    public final void addEglSwapErrorCode(int errCode) {
        eglSwapErrorCodes.add(errCode);
    }

    public final void addInvalidFrame() {
        invalidFrameCount += 1;
    }

    /**
     * A non-positive start time means the step was not timed, and the field stays -1;
     * recordEglCreateSurfaceTime and recordEglSwapCost follow the same rule.
     */
    public final void recordEglContextCreateTime(long createEglContextStartTime) {
        if (createEglContextStartTime > 0) {
            this.createEglContext = (int) (System.currentTimeMillis() - createEglContextStartTime);
        }

    }

    public final void recordEglCreateSurfaceTime(long eglCreateSurfaceStartTime) {
        if (eglCreateSurfaceStartTime > 0) {
            this.eglCreateSurface = (int) (System.currentTimeMillis() - eglCreateSurfaceStartTime);
        }
    }

    public final void recordEglSwapCost(long eglSwapStartTime) {
        if (eglSwapStartTime > 0) {
            eglSwapCost.add((int) (System.currentTimeMillis() - eglSwapStartTime));
        }
    }

    /**
     * Ignores zero or negative times, so an earlier valid start is never overwritten by an unset
     * one.
     */
    public final void setOnResumeStartTime(long onResumeStartTime) {
        if (onResumeStartTime <= 0) {
            return;
        }
        this.onResumeStartTime = onResumeStartTime;
    }

    /**
     * Unlike the other setters, stores any value, including zero or negative. reportRecord then
     * treats such a value as unset.
     */
    public final void setToChildThreadStartTime(long toChildThreadStartTime) {
        this.toChildThread = toChildThreadStartTime;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly. A new field has to be
        // added at the same position in both.
        dest.writeByte(everPaused ? (byte) 1 : (byte) 0);
        dest.writeInt(eglCreateSurface);
        dest.writeInt(createEglContext);
        dest.writeList(mapRenderCost);
        dest.writeInt(totalConsumeTime);
        dest.writeInt(toMainThread);
        dest.writeLong(toChildThread);
        dest.writeList(eglSwapCost);
        dest.writeInt(invalidFrameCount);
        dest.writeList(eglSwapErrorCodes);
        dest.writeLong(onResumeStartTime);
    }

    public FirstFrameTimeRecord(Parcel in) {
        // Each list is created fresh before readList fills it, because readList adds into the list
        // it is given.
        this.everPaused = in.readByte() != 0;
        this.eglCreateSurface = in.readInt();
        this.createEglContext = in.readInt();
        this.mapRenderCost = new ArrayList<>();
        in.readList(mapRenderCost, Integer.class.getClassLoader());
        this.totalConsumeTime = in.readInt();
        this.toMainThread = in.readInt();
        this.toChildThread = in.readLong();
        this.eglSwapCost = new ArrayList<>();
        in.readList(eglSwapCost, Integer.class.getClassLoader());
        this.invalidFrameCount = in.readInt();
        this.eglSwapErrorCodes = new ArrayList<>();
        in.readList(eglSwapErrorCodes, Integer.class.getClassLoader());
        this.onResumeStartTime = in.readLong();
    }
}
