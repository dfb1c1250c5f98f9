/*
 * Repaints registered markers on a shared clock. The constructor starts a single-thread executor
 * that runs refreshTask every 16 ms, advancing frameCounter from 0 to 59. Each tick refreshes the
 * icon and info window of every marker whose frame rate falls due on that count; a marker with fps
 * 0 is never refreshed.
 */
package com.meituan.msi.lib.map.utils;

import com.meituan.msi.lib.map.view.model.MsiMarker;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 用于追踪marker画面的变化
 */
public class MarkerChangeTracker
{
    public CopyOnWriteArraySet<MsiMarker> markers = new CopyOnWriteArraySet<>();
    public volatile int frameCounter = 0;
    public volatile ScheduledFuture refreshFuture;
    public volatile ScheduledExecutorService executor;
    public Runnable refreshTask;

    // 初始化 全局定时任务
    public MarkerChangeTracker()
    {
        executor = Jarvis.newSingleThreadScheduledExecutor("trackViewChanges");
        //定时器   固定频率为16ms per frame
        refreshTask = new Runnable()
        {
            @Override
            public final void run()
            {
                if (!markers.isEmpty())
                {

                    for (MsiMarker marker : markers)
                    {
                        if (marker == null)
                        {
                            continue;
                        }
                        int fps = marker.getRefreshFps();
                        if (fps == 0)
                        {
                            continue;
                        }
                        double result = 60.0 / fps;
                        // A marker is due when frameCounter is within [0, 1) past a multiple of 60
                        // / fps. fps 30 gives 2.0 and fires on even counts; fps 7 gives about 8.57
                        // and fires on counts 0, 9, 18, 26, 35, 43 and 52. A 60-tick cycle takes
                        // about 960 ms, so the real rate runs slightly above fps.
                        if (Math.IEEEremainder(frameCounter, result) < 1 && Math.IEEEremainder(frameCounter, result) >= 0)
                        {
                            marker.updateViewMarkerIcon();
                            marker.updateMarkerInfoWindow();
                        }
                    }
                }
                frameCounter = (frameCounter + 1) % 60;
            }
        };
        // Starts at once with no delay. Fixed-rate runs never overlap, and the marker calls run on
        // this executor thread.
        refreshFuture = executor.scheduleAtFixedRate(refreshTask, 0, 16, TimeUnit.MILLISECONDS);
    }
}
