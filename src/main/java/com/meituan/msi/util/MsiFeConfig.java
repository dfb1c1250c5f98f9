/*
 * Parses the remote FE configuration payload into a FeConfig and publishes it in a volatile field.
 * It then passes that same object to every registered HornChangeCallback. A parse failure, or an
 * exception thrown by a callback, is caught and reported through logApiError.
 */
package com.meituan.msi.util;

import com.veltefen.reader.ReaderUtils;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.annotations.MsiSupport;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import android.support.v4.media.LogTextBuilder;

/**
 * Msi FE HORN 配置
 */
public class MsiFeConfig {
    public static volatile FeConfig feConfig;
    /**
     * A HashSet is not thread-safe by itself; the notification loop reads it only while holding
     * the MsiFeConfig.class lock.
     */
    public static HashSet<HornChangeCallback> hornChangeCallbacks = new HashSet<>();

    public static void registerHornListener(){
        Horn.register("msi_config_fe", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (b) {
                    try {
                        feConfig = (FeConfig) ParamChekUtil.parseJsonByClass(s, FeConfig.class);
                        // A local copy makes every callback in this round see the same object,
                        // even if another update replaces feConfig in the meantime.
                        FeConfig configClone = feConfig;

                        synchronized (MsiFeConfig.class) {
                            //notify 变化
                            Iterator<HornChangeCallback> hornChangeCallbackIterator = hornChangeCallbacks.iterator();
                            while (hornChangeCallbackIterator.hasNext()){
                                // If a callback throws, the loop stops, so the callbacks after it
                                // miss this update and the exception goes to the catch below.
                                hornChangeCallbackIterator.next().onChanged(configClone);
                            }
                        }
                    } catch (Exception e) {
                        ReaderUtils.logApiError(e, new StringBuilder(LogTextBuilder.buildMessage("msi_config_fe exception = ")));
                    }
                }
            }
        });
    }

    /**
     * switchConfigs is kept as a raw JsonElement, so its structure is left for consumers to read.
     */
    public static class FeConfig {
        @SerializedName("switchConfigs")
        public JsonElement switchConfigs;
        @SerializedName("bizContainerConfigs")
        public List<BizContainerConfig> bizContainerConfigs;
        @SerializedName("fieldsReportConfig")
        public List<FieldsReportConfigBean> fieldsReportConfig;
    }

    /**
     * FE log上报字段抽取 配置
     */
    @MsiSupport
    public static class FieldsReportConfigBean {
        public String env;
        public float defaultSampleRate;
        public List<SampleConfigBean> sampleConfig;  //自定义采样率
        public boolean fieldsReportSwitch;
        public String minMsiFeVersion;
        public List<String> filterApis;

        /**
         * Pairs one sample rate with the list of bundle ids it applies to.
         */
        @MsiSupport
        public static class SampleConfigBean {
            public float sampleRate;
            public List<String> bundleIds;
        }
    }

    @MsiSupport
    public static class BizContainerConfig {
        public String env;
        public List<BizConfig> bizConfigs;
    }

    @MsiSupport
    public static class BizConfig {
        public String bizTag;

        //是否采用 FE 配置的采样率
        public boolean useFeSampleRate;
    }

    /**
     * Runs on the configuration callback thread while MsiFeConfig.class is locked, so a slow
     * implementation delays later updates.
     */
    public interface HornChangeCallback {
        void onChanged(FeConfig feConfig);
    }

}
