/*
 * Lazily builds the single ABTestInterface as an ABTestImpl behind double-checked locking on a
 * volatile field.
 */
package com.sankuai.meituan.abtestv2;

import android.content.Context;

public class ABTestV2Factory {
    public static volatile ABTestInterface instance;

    public static ABTestInterface getInstance(Context context) {
        if (instance == null) {
            synchronized (ABTestV2Factory.class) {
                if (instance == null) {
                    // Only the first caller's context is used, reduced to its application context
                    // so the singleton holds no activity. The inline config returns null for
                    // version, uuid, city id and app name.
                    instance = new ABTestImpl(context.getApplicationContext(), new IABTestConfig() {
                        public String getVersion() {
                            return null;
                        }

                        public String getUuid() {
                            return null;
                        }

                        public String getCityId() {
                            return null;
                        }

                        public String getAppName() {
                            return null;
                        }
                    });
                }
            }
        }
        return instance;
    }
}
