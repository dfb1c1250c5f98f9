/*
 * Defines how device resource load is reported, both as JSON watermarks and as a scored LoadInfo
 * with one of four string levels. A caller can pass a CPU usage future from getCpuUsageFuture into
 * watermark, optionally with a performance mode. Callers can also register listeners that get a
 * LoadInfo when the level changes.
 */
package com.meituan.metrics;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Future;

import org.json.JSONObject;

@Keep
public interface ResourceWatermark {
    String LOAD_LEVEL_NONE = "NONE"; // 负载度：无
    String LOAD_LEVEL_LOW = "LOW"; // 负载度：低
    String LOAD_LEVEL_MID = "MID"; // 负载度：中
    String LOAD_LEVEL_HIGH = "HIGH"; // 负载度：高

    /**
     * Source-retained annotation that limits String values such as LoadInfo.level to the four
     * load-level constants for lint checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            LOAD_LEVEL_NONE,
            LOAD_LEVEL_LOW,
            LOAD_LEVEL_MID,
            LOAD_LEVEL_HIGH
    })
    @interface LoadLevel {

    }

    /**
     * 获取水位信息
     *
     * @param cpuUsageFuture 传入cpuUsage的Future
     */
    JSONObject watermark(Future<Double> cpuUsageFuture);

    /**
     * 获取水位信息
     *
     * @param perfMode 可选：high,mid,low
     * @param cpuUsageFuture 传入cpuUsage的Future
     */
    JSONObject watermark(PerfMode perfMode, Future<Double> cpuUsageFuture);

    /**
     * 获取水位信息
     */
    JSONObject watermark();

    /**
     * 获取负载等级的变化现状
     */
    LoadInfo getLoadInfo();

    /**
     * 注册负载等级的变化监听
     */
    void registerLoadLevelChangeListener(LoadLevelChangeListener loadLevelChangecallback);

    /**
     * 获取cpuUsage的异步Future
     */
    Future<Double> getCpuUsageFuture();

    /**
     * 水位信息
     */
    class ResKey {
    }

    /**
     * 水位中其他辅助信息
     */
    class LoadInfo {
        public int score;                      // 总负载分数
        @LoadLevel
        public String level;                  // 对应的负载程度，none, low, mid, high
        public double alpha;                 // 扩张系数 alpha
        public JSONObject details;  // 负载明细
        public JSONObject coefficient;                  // 扩张系数 json
        public JSONObject adopt;        // 建议信息

        /**
         * A null JSON field or level is omitted, because org.json's put removes the key for null.
         * If a put throws, for example when alpha is NaN, the keys added before it are still
         * returned, here level and score.
         */
        @Override
        public final String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("level", level);
                jsonObject.put("score", score);
                jsonObject.put("alpha", alpha);
                jsonObject.put("details", details);
                jsonObject.put("coefficient", coefficient);
                jsonObject.put("adopt", adopt);
            } catch (Throwable th){
                return jsonObject.toString();
            }
            return jsonObject.toString();
        }
    }

    /**
     * 负载值变化的Listener
     */
    interface LoadLevelChangeListener {
        void onLoadLevelChange(LoadInfo loadInfo);
    }


    enum PerfMode {
        HIGH,
        MID,
        LOW
    }
}
