/*
 * Declares a network-status source with a weak-network check, the current DolphinNetStatus, and
 * registration of listeners that receive each status change.
 */
package com.meituan.android.degrade.interfaces.network;

import androidx.annotation.NonNull;

public interface INetStatusProvider {
    interface OnNetStatusListener {
        void onChange(DolphinNetStatus netStatus);
    }

    boolean isWeakNet();

    DolphinNetStatus getCurrentNetStatus();

    void registerOnNetStatusListener(@NonNull OnNetStatusListener listener);

    void unregisterOnNetStatusListener(@NonNull OnNetStatusListener listener);
}
