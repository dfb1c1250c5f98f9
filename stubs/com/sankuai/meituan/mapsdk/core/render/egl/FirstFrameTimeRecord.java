// Stand-in for the map SDK's first-frame timing record (timings are kept; reporting is a plain stand-in that sends nothing).
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.os.Parcel;
import android.os.Parcelable;

import com.sankuai.meituan.mapsdk.core.MapViewImpl;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.Map;

public class FirstFrameTimeRecord implements Parcelable {
    public int switchThreadsCostTime = -1;
    public long onResumeStartTime = -1;
    public int onResumeCostTime = -1;
    public boolean reported;

    public FirstFrameTimeRecord() {
    }

    public FirstFrameTimeRecord(Parcel in) {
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

    public void report(MapViewImpl mapView, boolean isWifi, boolean isRestore, Platform platform, String tag, Map<String, Object> extra) {
        reported = true;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(switchThreadsCostTime);
        dest.writeLong(onResumeStartTime);
        dest.writeInt(onResumeCostTime);
    }
}
