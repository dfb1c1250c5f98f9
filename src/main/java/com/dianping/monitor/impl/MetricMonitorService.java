/*
 * Collects tags, sampled float-list values and an extra string in shared concurrent maps, then
 * packs them into a MetricData for a MetricSender2, either queued through send and sendData or
 * sent at once with a retry limit through sendNow. Callers chain addTags, addValues and addExtra,
 * then call a send method; each send path snapshots the maps and clears them, so one instance
 * builds one report at a time. Unless a sender is passed in, the global useMetricV3 flag picks the
 * V3 or the older manager. The cpu, fps and mem helpers add a category tag, a "value" list and a
 * page tag, then send.
 */
package com.dianping.monitor.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.monitor.CatGlobalConfig;
import com.dianping.monitor.UtilTools;
import com.dianping.monitor.metric.MetricData;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.monitor.metric.MetricSender2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class MetricMonitorService implements MetricMonitor, MetricSendNow {

   /**
    * Static, so the first instance built sets platform and app version for every later instance.
    */
   public static String platform;
   public static String appVersion;
   public final String appId;
   public final String unionId;
   public final ConcurrentHashMap tags = new ConcurrentHashMap();
   public final ConcurrentHashMap values = new ConcurrentHashMap();
   public volatile String extra;
   public String monitorUrl;
   public final MetricSender2 sender;

   public final void reset() {
      this.values.clear();
      this.tags.clear();
      this.extra = "";
   }

   public MetricMonitorService(int appId, Context ctx) {
      this(appId, ctx, "");
   }

   public MetricMonitorService(int appId, Context ctx, String unionId) {
      this(appId, ctx, unionId, initSender(ctx));
   }
   /**
    * CatGlobalConfig.init runs before useMetricV3 is read, so the flag is loaded by the time the
    * manager is chosen.
    */
   private static MetricSender2 initSender(Context ctx) {
      CatGlobalConfig.init();
      if (CatGlobalConfig.useMetricV3) return MetricSendV3Manager.getInstance(ctx);
      else return MetricSendManager.getInstance(ctx);
   }


   public MetricMonitorService(int appId, Context ctx, String unionId, MetricSender2 sender) {
      if(TextUtils.isEmpty(this.platform)) {
         this.platform = String.valueOf(1);
      }

      if(TextUtils.isEmpty(this.appVersion)) {
         this.appVersion = String.valueOf(UtilTools.getAppVersion(ctx));
      }

      this.appId = String.valueOf(appId);
      // An empty unionId falls back to the shared one from BaseMonitorService, and a null result
      // becomes an empty string.
      if(TextUtils.isEmpty(unionId)) {
         unionId = BaseMonitorService.getUnionId();
      }

      this.unionId = unionId == null?"":unionId;
      this.sender = sender;
   }

   public final MetricMonitor addExtra(String extra) {
      if(!TextUtils.isEmpty(extra)) {
         this.extra = extra;
      }

      return this;
   }

   public final MetricMonitor addTags(String key, String value) {
      if(key != null && value != null && !"".equals(key)) {
         this.tags.put(key, value);
      }

      return this;
   }

   public final MetricMonitor addValues(String key, List<Float> values) {
      if(key != null && values != null) {
         // sampling: the rate is per mille, -1 means no sampling
         int rate = this.sender.getConfigRateData(key);
         // Example: with rate 250 the value is kept when nextInt(1000) draws 0 to 249, about one
         // call in four; a dropped sample leaves the map unchanged.
         if (rate != -1) {
            int rand = (new Random()).nextInt(1000);
            if(rand >= rate) {
               return this;
            }
         }

         // An empty key still goes through sampling but is never stored.
         if(!"".equals(key)) {
            this.values.put(key, values);
         }
      }

      return this;
   }

   public final void sendData() {

      // The finally block clears tags, values and extra on every exit, including when appId,
      // appVersion or platform is empty or values is empty, so that input is discarded rather than
      // carried into the next report.
      try {
         if(!TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appVersion) && !TextUtils.isEmpty(this.platform)) {
            if(this.values.isEmpty()) {
               return;
            }

            MetricData data = new MetricData();
            data.appId = this.appId;
            data.unionId = this.unionId;
            // Copies are taken so the reset in finally does not empty the maps handed to the
            // sender.
            data.tags = new HashMap(this.tags);
            data.values = new HashMap(this.values);
            // Seconds, truncated: 12345 ms becomes 12.
            data.timestamp = System.currentTimeMillis() / 1000L;
            data.extra = this.extra;
            data.url = this.monitorUrl;
            this.sender.send(data);
            return;
         }

      } finally {
         this.reset();
      }

   }

   @Override
   public final void resendNow(@NonNull Object ref, MetricSendCallback callback) {
      if(!(ref instanceof MetricData)){
         throw new IllegalArgumentException("wrong data type");
      }
      MetricData data = (MetricData) ref;
      // sendNow starts tryCount at 1, so with maxTryCount 3 the resends at counts 2 and 3 go out
      // and the next is dropped without any callback.
      if (++data.tryCount > data.maxTryCount) return;
      this.sender.sendNow(data, callback);
   }

   @Override
   public final void sendNow(MetricSendCallback callback) {
      this.sendNow(3, callback);
   }

   @Override
   public final void sendNow(int maxTryCount, MetricSendCallback callback) {
      // The version tag is added before the checks, so it stays in tags when nothing is sent.
      this.addTags("version", appVersion);

      if(!TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appVersion) && !TextUtils.isEmpty(this.platform)) {
         if(this.values.isEmpty()) {
            // With no values the state is not reset, and the callback gets code 1002.
            if (callback != null) callback.onNotSent(1002, null);
            return;
         }

         MetricData data = new MetricData();
         data.appId = this.appId;
         data.unionId = this.unionId;
         data.tags = new HashMap(this.tags);
         data.values = new HashMap(this.values);
         data.timestamp = System.currentTimeMillis() / 1000L;
         data.extra = this.extra;
         data.url = this.monitorUrl;
         data.maxTryCount = maxTryCount;
         data.tryCount = 1;
         // Cleared before the sender is called, so this report's data lives only in the snapshot.
         this.reset();
         this.sender.sendNow(data, callback);
      }

   }

   public final void send() {
      this.addTags("version", appVersion);
      this.sendData();
   }

   /**
    * addTags skips a null typeName, and the "value" list goes through the same sampling as
    * addValues, so this call may end with no values and send nothing.
    */
   public final void sendCpuUpload(String typeName, Float... values) {
      this.addTags("category", "cpu");
      if(values != null) {
         LinkedList<Float> list = new LinkedList<>();
         Float[] vs = values;

         for (Float v : vs) {
            list.add(v);
         }

         this.addValues("value", list);
      }

      this.addTags("page", typeName);
      this.sendData();
   }

   public final void sendFpsUplaod(String typeName, Float... values) {
      this.addTags("category", "fps");
      if(values != null) {
         LinkedList<Float> list = new LinkedList<>();
         Float[] vs = values;

         for (Float v : vs) {
            list.add(v);
         }

         this.addValues("value", list);
      }

      this.addTags("page", typeName);
      this.sendData();
   }

   public final void sendMemUplaod(String typeName, Float... values) {
      this.addTags("category", "mem");
      if(values != null) {
         LinkedList<Float> list = new LinkedList<>();
         Float[] vs = values;

         for (Float v : vs) {
            list.add(v);
         }

         this.addValues("value", list);
      }

      this.addTags("page", typeName);
      this.sendData();
   }
}
