// Stand-in for the map SDK's first-frame timing record (timings are kept; reporting is a plain stand-in that sends nothing).
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.sankuai.meituan.mapsdk.core.MapViewImpl;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.Map;

public class FirstFrameTimeRecord implements Parcelable {
    public boolean everPaused;
    public long startTime = -1;
    public int surfaceCreateCostTime = -1;
    public int contextCreateCostTime = -1;
    public int swapBuffersCostTime = -1;
    public int skippedFrames;
    public int swapErrorCode;
    public int switchThreadsCostTime = -1;
    public long onResumeStartTime = -1;
    public int onResumeCostTime = -1;
    public boolean finished;
    public boolean reported;

    public FirstFrameTimeRecord(boolean everPaused) {
        this.everPaused = everPaused;
    }

    public FirstFrameTimeRecord(Parcel in) {
        everPaused = in.readInt() != 0;
        startTime = in.readLong();
        switchThreadsCostTime = in.readInt();
        onResumeStartTime = in.readLong();
        onResumeCostTime = in.readInt();
    }

    public static final Creator<FirstFrameTimeRecord> CREATOR = new Creator<FirstFrameTimeRecord>() {
        public FirstFrameTimeRecord createFromParcel(Parcel in) {
            return new FirstFrameTimeRecord(in);
        }

        public FirstFrameTimeRecord[] newArray(int size) {
            return new FirstFrameTimeRecord[size];
        }
    };

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void recordSurfaceCreated(long since) {
        surfaceCreateCostTime = (int) (System.currentTimeMillis() - since);
    }

    public void recordContextCreated(long since) {
        contextCreateCostTime = (int) (System.currentTimeMillis() - since);
    }

    public void recordSwapBuffers(long since) {
        swapBuffersCostTime = (int) (System.currentTimeMillis() - since);
    }

    public void recordFrameSkipped() {
        skippedFrames++;
    }

    public void recordSwapError(int code) {
        swapErrorCode = code;
    }

    public void setResumeStartTime(long time) {
        if (time > 0) {
            onResumeStartTime = time;
        }
    }

    public void markFinished() {
        finished = true;
    }

    /** Puts this record and the hand-over time into the message for the main thread. */
    public void fillMessage(Message message) {
        Bundle data = new Bundle();
        data.putParcelable("record_first_frame_time_tag", this);
        data.putLong("switch_threads_start_time_tag", System.currentTimeMillis());
        message.setData(data);
    }

    public void report(MapViewImpl mapView, boolean isWifi, boolean isRestore, Platform platform, String tag, Map<String, Object> extra) {
        reported = true;
    }

    public void report(MapViewImpl mapView, String scene, String business, Platform platform, String mapKey, Map<String, Object> extra) {
        reported = true;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(everPaused ? 1 : 0);
        dest.writeLong(startTime);
        dest.writeInt(switchThreadsCostTime);
        dest.writeLong(onResumeStartTime);
        dest.writeInt(onResumeCostTime);
    }
}
