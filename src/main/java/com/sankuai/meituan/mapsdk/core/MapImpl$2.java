package com.sankuai.meituan.mapsdk.core;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import com.sankuai.meituan.mapsdk.core.render.egl.FirstFrameTimeRecord;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapAoi;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;

import java.lang.ref.WeakReference;

/**
 * Handles map events on the looper passed in and picks the branch by msg.what. Any other what
 * value is ignored.
 */
public class MapImpl$2 extends Handler {
    public final MapImpl this$0;

    public MapImpl$2(MapImpl this$0, Looper mainLooper) {
        super(mainLooper);
        this.this$0 = this$0;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The bitmap can be null when the bundle has no "map_bitmap" entry, and it is
                // still passed on.
                Bitmap bitmap = (Bitmap) msg.getData().getParcelable("map_bitmap");
                MTMap.OnMapScreenShotListener screenShotListener = this.this$0.onMapScreenShotListener;
                if (screenShotListener != null) {
                    // The two-argument callback always fires, with 1 when the shot is complete and
                    // 0 otherwise. The one-argument callback fires only on a complete shot.
                    screenShotListener.onMapScreenShot(bitmap, this.this$0.screenShotComplete ? 1 : 0);
                    if (this.this$0.screenShotComplete) {
                        // The field is read again because the first callback may have replaced or
                        // cleared the listener.
                        MTMap.OnMapScreenShotListener currentListener = this.this$0.onMapScreenShotListener;
                        if (currentListener != null) {
                            currentListener.onMapScreenShot(bitmap);
                        }
                    }
                }
                return;
            case 3:
                if (this.this$0.onMapPoiClickListener != null) {
                    // The POI is unpacked only when a listener is set. A message without a POI
                    // drops the click.
                    MapPoi mapPoi = (MapPoi)msg.getData().getParcelable("map_poi");
                    if (mapPoi != null) {
                        this.this$0.onMapPoiClickListener.onMapPoiClick(mapPoi);
                        return;
                    }
                }
                return;
            case 4:
                if (this.this$0.onMapAoiClickListener != null) {
                    MapAoi mapAoi = (MapAoi)msg.getData().getParcelable("map_aoi");
                    // The click position may be null and is passed through as is. Only the AOI
                    // itself is required.
                    LatLng latLng = (LatLng)msg.getData().getParcelable("map_aoi_click_lat_lng");
                    if (mapAoi != null) {
                        this.this$0.onMapAoiClickListener.onMapAoiClick(mapAoi, latLng);
                        return;
                    }
                }
                return;
            case 10:
                // This time is taken before the weak callback runs, so the thread-switch cost does
                // not include the callback. For example, a start of 1000 and an end of 1040 give
                // 40 ms.
                long endTime = System.currentTimeMillis();
                MapImpl.notifyWeakCallback(this.this$0, (WeakReference)msg.obj, 10);
                MapImpl mapImpl = this.this$0;
                if (msg.getData() != null && mapImpl.mapView != null) {
                    Bundle mapFirstFrameTimeRecordBundle = msg.getData();
                    Parcelable firstFrameRecord = mapFirstFrameTimeRecordBundle.getParcelable("record_first_frame_time_tag");
                    if (firstFrameRecord instanceof FirstFrameTimeRecord) {
                        FirstFrameTimeRecord record = (FirstFrameTimeRecord) firstFrameRecord;
                        long switchThreadsStartTime = mapFirstFrameTimeRecordBundle.getLong("switch_threads_start_time_tag", 0);
                        // A start time of 0, the default when the key is absent, means no
                        // thread-switch cost is recorded.
                        if (switchThreadsStartTime > 0 && endTime > 0) {
                            record.switchThreadsCostTime = (int) (endTime - switchThreadsStartTime);
                        }
                        // The view's resume time replaces the record's value only when it is
                        // positive.
                        long startOnResumeTime = mapImpl.mapView.getOnResumeStartTime();
                        if (startOnResumeTime > 0) {
                            record.onResumeStartTime = startOnResumeTime;
                        }
                        if (record.onResumeStartTime > 0) {
                            // Unlike endTime, this is measured after the callback and the other
                            // work above.
                            record.onResumeCostTime = (int) (System.currentTimeMillis() - record.onResumeStartTime);
                        }
                        MapViewImpl mapViewImpl = mapImpl.mapView;
                        boolean isWifi = mapImpl.isWifi();
                        boolean isRestore = false;
                        // -1 means no earlier view was recorded. A restore is reported only when
                        // an earlier view exists and differs from the current one.
                        if (mapImpl.mapView != null && mapImpl.lastMapViewHashCode != -1 && mapImpl.lastMapViewHashCode != mapImpl.mapView.hashCode()) {
                            isRestore = true;
                        }
                        record.report(mapViewImpl, isWifi, isRestore, mapImpl.getPlatform(), mapImpl.firstFrameReportTag, mapImpl.firstFrameReportExtra);
                    }
                }
                return;
            case 11:
                MapImpl.notifyWeakCallback(this.this$0, (WeakReference)msg.obj, 11);
                return;
        }
    }
}
