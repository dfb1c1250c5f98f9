/*
 * For each cipher suite whose config allows its launch task, obtains the PROD TTE instance and
 * asks its key manager for a key ahead of the first encrypt, decrypt or getEdk call. A failure is
 * logged and the loop moves on to the next suite.
 */
package com.sankuai.meituan.tte;

import android.content.Context;

final class KeyPrefetchTask implements Runnable {

    @Override
    public final void run() {
        // A suite that is disabled is skipped, and suites after it in values() order are still
        // prefetched.
        for (TTE.CipherSuite suite : TTE.CipherSuite.values()) {
            ConfigManager.CipherConfig cipherConfig = ConfigManager
                    .getInstance(null)
                    .getConfig(suite);
            if (cipherConfig.disabled || cipherConfig.launchTaskDisabled) {
                TLog.d("TTE", "skip launch task: " + suite);
                continue;
            }
            Context context = TTE.applicationContext;
            for (TTE.Env env : new TTE.Env[]{TTE.Env.PROD}) {
                TTE.Config.Builder builder = TTE.Config.builder();
                builder.suite = suite;
                builder.env = env;
                // With a null context, getInstance only works once TTE.applicationContext has been
                // set by an earlier call with a real Context.
                TTE tte = TTE.getInstance(null, builder.build());
                try {
                    tte.keyManager.getKey();
                } catch (Throwable e) {
                    TLog.error("TTE", "get key error", e);
                }
            }
        }
    }
}
