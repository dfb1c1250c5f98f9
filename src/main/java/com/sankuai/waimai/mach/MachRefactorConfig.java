/*
 * Decides at runtime whether the device comes from the vendor checked in code and, if so, whether
 * it runs the newer vendor OS build; the two answers go into static flags. Other vendors only get
 * isXiaomi set to false. SDK levels above 30 count as new and those below 30 as old, decided
 * synchronously. On SDK 30 a Jarvis background task decides instead: it uses a build time cached
 * in waimai_platform storage, or else reads the ro.miui.version.code_time system property, caches
 * it and compares it with a fixed threshold. Readers of isMiuiNewVersion therefore see its earlier
 * value until that task finishes.
 */
package com.sankuai.waimai.mach;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.waimai.mach.log.MLog;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MachRefactorConfig {
    public static boolean isXiaomi;
    public static boolean isMiuiNewVersion;

    public static void checkMiuiVersion(Context context) {
        String manufacturer = Build.MANUFACTURER;
        // The manufacturer match ignores case and accepts a substring.
        if (manufacturer != null && manufacturer.toLowerCase().contains("xiaomi")) {
            isXiaomi = true;
        } else {
            isXiaomi = false;
            // Returns early, so isMiuiNewVersion keeps whatever value it held before for other
            // vendors.
            return;
        }

        if (Build.VERSION.SDK_INT > 30) {
            isMiuiNewVersion = true;
            return;
        } else if (Build.VERSION.SDK_INT < 30) {
            isMiuiNewVersion = false;
            return;
        }

        // On API 30, compare the MIUI build time (cached, or read from the system property) with the threshold
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String key = MachConfigUtils.getStringConfig(context, "waimai_platform", "miui_12_5_5");
                // A cached value skips starting the getprop process; a cached value equal to the
                // threshold counts as new because the test is >=.
                if (!TextUtils.isEmpty(key)) {
                    if (Long.parseLong(key) >= 1622995200L) {
                        isMiuiNewVersion = true;
                    } else {
                        isMiuiNewVersion = false;
                    }
                    return;
                }

                BufferedReader bufferedReader = null;
                try {
                    Process process = Runtime.getRuntime().exec("getprop ro.miui.version.code_time");
                    bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line = bufferedReader.readLine();
                    if (TextUtils.isEmpty(line)) {
                        // An empty property falls back to the threshold itself, which is cached
                        // and then compares as new.
                        line = Long.toString(1622995200L);
                    }
                    CIPStorageCenter.instance(context, "waimai_platform", 2).setString("miui_12_5_5", line);
                    if (Long.parseLong(line) >= 1622995200L) {
                        isMiuiNewVersion = true;
                    } else {
                        isMiuiNewVersion = false;
                    }
                } catch (Exception e) {
                    // Exec failures or unparsable numbers leave isMiuiNewVersion unchanged and are
                    // only logged.
                    MLog.warn("Mach", "check miui version failed! " + e.getMessage());
                } finally {
                    _FileUtils.closeQuietly(bufferedReader);
                }
            }
        });
    }
}
