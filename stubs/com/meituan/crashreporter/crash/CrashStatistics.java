// Stand-in for the crash reporter's crash store (its crash server is the maker's): crashes are kept locally, for nobody to send.
package com.meituan.crashreporter.crash;

import android.content.Context;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.crashreporter.Environment;
import com.meituan.snare.CrashCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashStatistics extends CrashCallback {
    /** The crashes kept on this device. */
    public static final List<CrashEntity> journal = new CopyOnWriteArrayList<>();

    public final Context context;

    public CrashStatistics(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void saveCrash(CrashEntity entity, String type, String category) {
        entity.type = type;
        entity.category = category;
        journal.add(entity);
    }

    @Override
    public void onCrashReport(String report, boolean isFinalCrash) {
        CrashEntity entity = new CrashEntity();
        entity.crashTime = System.currentTimeMillis();
        entity.stackTrace = report;
        saveCrash(entity, "crash", "c15");
    }

    /** Adds what the app's crash info providers give. */
    public static class ExtraCrashCallback extends CrashCallback {
        @Override
        public void onCrashReport(String report, boolean isFinalCrash) {
        }

        @Override
        public Map<String, String> getCrashExtras(String stack, boolean stackValid) {
            Environment environment = CrashReporter.environment;
            if (environment == null) {
                return null;
            }
            return Collections.singletonMap("crashInfo", environment.getCrashInfo(stack, true).toString());
        }
    }
}
