/*
 * Collects location points over a delay window and reports them as one "DELAY-GPS" record through
 * BabelReporter2. While sEnabled is set, the first point decides, from its provider and accuracy,
 * how long to wait before message 1 reaches a handler on a dedicated thread. Later points are
 * appended, and enough valid "mars" points send message 1 at once. The handler snapshots the
 * points, reports them with the cached NLP point and the thresholds, then resets startTime and
 * delayMethod, removes this listener and clears sEnabled. init must run before onLocationGot,
 * because it creates mHandler.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.locator.NLPLocator;
import com.meituan.android.common.locate.platform.babel.BabelReporter2;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.FakeHandlerThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class DelayReportManager implements MtLocationInfo.MtLocationInfoListener {

  /**
   * The handler uses it to remove this listener after each report.
   */
  public MasterLocator masterLocator;
  // 定时延迟信息发送的时间
  public long delayTime = 3300L;
  // 定位请求超时时间
  public long timeoutMs = 5000L;
  // gears定位点的精度，低于此精度则会延迟发送定位到业务层
  public float gearsAccuracyThreshold = 150F;
  // GPS定位点的精度，低于此精度则会延迟发送定位到业务层
  public float gpsAccuracyThreshold = 50F;
  // fused定位点的精度，低于此精度则会延迟发送定位到业务层
  public float fusedAccuracyThreshold = 100F;
  // 是否允许GPS定位
  public boolean gpsFallbackEnabled = false;
  public Handler mHandler;

  public long reserved = 0;
  /**
   * A copy-on-write list, so the handler can snapshot it without a lock while onLocationGot
   * appends.
   */
  public final CopyOnWriteArrayList<MtLocation> locations = new CopyOnWriteArrayList<>();
  /**
   * Each point's "wait" is measured from this value. It is set at construction and zeroed by the
   * handler after every report.
   */
  public long startTime = System.currentTimeMillis();
  public Context context;

  // 是否检查室内定位点，室内点不延迟
  public boolean checkIndoor = true;
  //位置信息的最大延迟发送的时间
  public long maxDelayTime = 1000 * 60;
  //有效mars定位点达到此数量时立即上报
  public int gpsPointLimit = 2;
  //已收到的有效mars定位点数量
  public int gpsPointCount = 0;
  // 延时上报的延时方式
  public int delayMethod = -1;

  /**
   * True while the handler builds a report; onLocationGot returns false during that time.
   */
  public final static AtomicBoolean sReporting = new AtomicBoolean(false);
  /**
   * Points are collected only while this is true. The handler clears it after each report.
   */
  public final static AtomicBoolean sEnabled = new AtomicBoolean(false);
  public static DelayReportManager sInstance;

  /**
   * Lazily creates the single shared instance, with a second check inside the class lock.
   */
  public static DelayReportManager getInstance() {
    if (sInstance == null) {
      synchronized (DelayReportManager.class) {
        if (sInstance == null) {
          sInstance = new DelayReportManager();
        }
      }
    }
    return sInstance;
  }

  /**
   * Each call resets sReporting, starts another handler thread and replaces mHandler.
   */
  public final void init(MasterLocator masterLocator, Context context) {
    this.masterLocator = masterLocator;
    this.context = context;
    sReporting.set(false);
    FakeHandlerThread thread = new FakeHandlerThread("delay_report_thread");
    thread.start();
    mHandler = new DelayReportHandler(thread.getLooper(), this);
  }

  /**
   * Holds the manager weakly, so a pending message does not keep the manager alive.
   */
  public static class DelayReportHandler extends Handler {
    public final WeakReference<DelayReportManager> managerRef;
    public DelayReportHandler(@NonNull Looper looper, DelayReportManager manager) {
      super(looper);
      managerRef = new WeakReference<>(manager);
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
      // Set before the snapshot, so that points arriving during the report are refused.
      sReporting.set(true);
      try {
        final DelayReportManager manager = managerRef.get();
        if (manager == null) {
          return;
        }
        // Works on a copy, so the NLP point that reportDelayGps appends never reaches the shared
        // list.
        ArrayList<MtLocation> list = new ArrayList<>(manager.locations);
        // The message code becomes the report's "reason". Other codes send nothing but still run
        // the reset below.
        switch (msg.what) {
          case 1:
            reportDelayGps(manager, list, manager.startTime, 1);
            break;
          case 2:
            reportDelayGps(manager, list, manager.startTime, 2);
            break;
          default:
            break;
        }
        sReporting.set(false);
        manager.startTime = 0;
        manager.delayMethod = -1;
        manager.masterLocator.removeListener(manager);
        sEnabled.set(false);
      } catch (Exception e) {
        LogUtils.logException(e);
      }
    }
  }

  /**
   * Builds one JSON item per non-null point; a point that throws while its item is built is logged
   * and left out. "wait" is the point time minus start: start 1000 and point time 4300 give 4300 -
   * 1000 = 3300. For "gears" points, indoorType is -3 when there are no extras and -2 when the key
   * is absent.
   */
  public static void reportDelayGps(DelayReportManager manager, ArrayList<MtLocation> list, long start, int reason) {
    ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
    //读一下nlp保存的点
    MtLocation lastLoc = NLPLocator.getInstance(manager.context).getCachedLocation();
    // The cached NLP point, when present, is added last.
    if (lastLoc != null){
      list.add(lastLoc);
    }
    JSONArray array = new JSONArray();
    for (MtLocation location : list) {
      JSONObject jsonObject = null;
      if (location != null) {
        try {
          JSONObject item = new JSONObject();
          item.put("type", location.getProvider());
          item.put("wait", location.getTime() - start);
          item.put("acc", location.getAccuracy());
          item.put("ts", location.getTime());
          item.put("lat", location.getLatitude());
          item.put("lng", location.getLongitude());
          item.put("coordType", location.getCoordinateType());
          if (location.getProvider().equals("gears")) {
            item.put("indoorType",
                    location.getExtras() != null ? location.getExtras().getInt("indoortype", -2) : -3);
          }
          String reqId = "";
          if (location.getExtras() != null) {
            reqId = location.getExtras().getString("reqId", "");
          }
          item.put("reqId", reqId);
          item.put("from", location.getFrom());
          String repostReqId = "";
          if (location.getExtras() != null) {
            repostReqId = location.getExtras().getString("repostReqId", "");
          }
          item.put("repostReqId", repostReqId);
          jsonObject = item;
        } catch (Exception e) {
          LogUtils.log(e.getMessage());
        }
      }
      if (jsonObject != null) {
        array.put(jsonObject);
      }
    }
    // Besides the points, the record carries the delay settings in force, so each report shows the
    // thresholds that produced it.
    map.put("logType", "DELAY-GPS");
    map.put("startDelayTs", String.valueOf(start));
    map.put("points", array.toString());
    map.put("reason", String.valueOf(reason));
    map.put("delayMethod", String.valueOf(manager.delayMethod));
    map.put("delayTime", String.valueOf(manager.delayTime));
    map.put("timeout", String.valueOf(manager.timeoutMs));
    map.put("delayGpsAcc", String.valueOf(manager.gpsAccuracyThreshold));
    map.put("delayGearsAcc", String.valueOf(manager.gearsAccuracyThreshold));
    BabelReporter2.report(map);
  }

  /**
   * Returns false only while a report is being built. A disabled manager or null info returns true
   * and records nothing.
   */
  @Override
  public final boolean onLocationGot(MtLocationInfo locationInfo) {
    if (sReporting.get()) {
      return false;
    }

    if (!sEnabled.get() || locationInfo == null) {
      return true;
    }

    // A pending message 2 is cancelled whenever a new point arrives.
    if (mHandler.hasMessages(2)) {
      mHandler.removeMessages(2);
    }
    MtLocation location = new MtLocation(locationInfo.location);
    // Only the first point schedules message 1. "mars" and "fused" points wait delayTime when
    // their accuracy is at or above their threshold, which gives methods 1 and 5. Every "network"
    // point waits, method 2. An invalid lat/lon waits, method 3. With delayTime 3300, a "mars"
    // point of accuracy 60 (at least 50) is sent after 3300 ms. One of accuracy 30 is sent at once
    // and leaves delayMethod unchanged.
    if (locations.isEmpty()) {
      locations.add(location);
      long delayMills = 0;
      if (LocationUtils.isValidLatLon(location)) {
        switch (location.getProvider()) {
          case "mars":
            if (location.getAccuracy() >=this.gpsAccuracyThreshold) {
              delayMills = delayTime;
              delayMethod = 1;
            }
            break;
          case "fused":
            if (location.getAccuracy() >= fusedAccuracyThreshold) {
              delayMills = delayTime;
              delayMethod = 5;
            }
            break;
          case "gears":
            if (location.getAccuracy() >= gearsAccuracyThreshold) {
              // With checkIndoor on, only points without extras or with indoortype 0 wait, as
              // method 0; indoor points are sent at once. With checkIndoor off, every low-accuracy
              // gears point waits, as method 4.
              if (checkIndoor) {
                Bundle extras = location.getExtras();
                if (extras == null || extras.getInt("indoortype") == 0) {
                  delayMills = delayTime;
                  delayMethod = 0;
                }
              } else {
                delayMills = delayTime;
                delayMethod = 4;
              }
            }
            break;
          case "network":
            delayMills = delayTime;
            delayMethod = 2;
            break;
          default:
        }
      } else {
        delayMills = delayTime;
        delayMethod = 3;
      }

      mHandler.sendEmptyMessageDelayed(1, delayMills);
    } else {
      locations.add(location);
    }
    //gps次数超出限制时立即上报
    if ("mars".equals(location.getProvider())) {
      if (LocationUtils.isValidLatLon(location)) {
        gpsPointCount++;
        if (gpsPointCount >= gpsPointLimit) {
          if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(1);
          }
          LocateLogger.log("gpsPointCount has exceeded the limit！gpsPointCount：" + gpsPointCount + ",delayCloseGpsPointLimit:" + gpsPointLimit, 3);
        } else {
          LocateLogger.log("gpsPointCount is within the limit！gpsPointCount：" + gpsPointCount + ",delayCloseGpsPointLimit:" + gpsPointLimit, 3);
        }
      }
    }
    return true;
  }
}
