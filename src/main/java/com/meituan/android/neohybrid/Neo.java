/*
 * debugger() returns the offline or online NeoDebuggable singleton, chosen on each call by
 * HybridSDK.isOfflineEnv(); DISABLE_ENCRYPT is a bare string key.
 */
package com.meituan.android.neohybrid;

import androidx.annotation.Keep;

import com.meituan.android.neohybrid.debug.NeoDebuggable;
import com.meituan.android.neohybrid.debug.NeoDebuggableOffline;
import com.meituan.android.neohybrid.debug.NeoDebuggableOnline;
import com.meituan.android.neohybrid.init.HybridSDK;

@Keep
public final class Neo {

    public static final String DISABLE_ENCRYPT = "neo_encrypt_disabled";

    public static NeoDebuggable debugger() {
        if (HybridSDK.isOfflineEnv()) {
            return NeoDebuggableOffline.getInstance();
        } else {
            return NeoDebuggableOnline.getInstance();
        }
    }
}
