// Stand-in for Mach's default monitor reporter: reports are written to the log only (no report server).
package com.sankuai.waimai.mach;

import android.util.Log;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.model.data.MachRenderRecord;

import java.util.Map;

public class WMMachMonitorImpl implements IMonitorReporter {
    private static final String TAG = "MachMonitor";

    @Override
    public void onCatCustomReport(Map<String, Number> catTimeSum, Map<String, String> extensionMap) {
        Log.d(TAG, "custom " + catTimeSum + " " + extensionMap);
    }

    @Override
    public void onCatReport(int catCode, @NonNull String message, int tag) {
        Log.d(TAG, "cat " + catCode + " " + message + " " + tag);
    }

    @Override
    public void onLoganReport(int catCode, String message, String fileLevel) {
        Log.d(TAG, "logan " + catCode + " " + message + " " + fileLevel);
    }

    @Override
    public void onMetricsMarkStep(String key, MachRenderRecord record) {
    }

    @Override
    public void onMetricsReport(MachRenderRecord render) {
        if (render != null) {
            Log.d(TAG, "metrics " + render.name + " " + render.stageTimings);
        }
    }

    @Override
    public void onSnifferSmell(String type, String pageName, String detail, Map<String, Object> customize) {
        Log.d(TAG, "smell " + type + " " + pageName + " " + detail);
    }

    @Override
    public void onSnifferNormal(String type, String pageName, String detail, Map<String, Object> customize) {
    }
}
