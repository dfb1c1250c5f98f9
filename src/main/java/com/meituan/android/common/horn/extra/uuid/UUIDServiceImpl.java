/*
 * Wraps the GetUUID singleton. Both getUUID variants pass straight through to it. The self-cache
 * load runs once under double-checked locking, and a change listener then keeps the cached value
 * current by overwriting it.
 */
package com.meituan.android.common.horn.extra.uuid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;
import com.meituan.uuid.UUIDListener;

/** UUID获取服务
 *
 */
class UUIDServiceImpl implements IUUIDService {

    /**
     * Cached UUID; volatile so the listener's writes and the one-time load are seen by readers
     * that skip the lock.
     */
    public volatile String uuid;

    public volatile boolean loaded = false;

    public UUIDServiceImpl() {}

    @Override
    public final String getUUID(@NonNull Context context) {
        return GetUUID.getInstance().getUUID(context);
    }

    @Override
    public final String loadUUIDFromSelfCache(@NonNull Context context) {
        // Lock-free fast path once the first load has finished; a null result from that load is
        // also returned as-is on every later call.
        if (loaded) {
            return uuid;
        }
        synchronized (this) {
            if (loaded) {
                return uuid;
            }
            // The listener passed here writes toUUID into uuid from notifyChanged, so later calls
            // return the new value without reloading.
            uuid = GetUUID.getInstance().loadUUIDFromSelfCache(context, uuidChangedListener);
            // Set after uuid is assigned, so a reader that sees loaded as true also sees the
            // loaded value.
            loaded = true;
            return uuid;
        }
    }

    public final UUIDChangedListener uuidChangedListener = new UUIDChangedListener() {
        @Override
        public final void notifyChanged(String fromUUID, String toUUID) {
            uuid = toUUID;
        }
    };

    @Override
    public final void getUUID(@NonNull Context context, final IUUIDListener listener) {
        GetUUID.getInstance().getUUID(context, new UUIDListener() {
            @Override
            public final void notify(Context context, String uuid) {
                // A null listener is accepted; the result is then dropped.
                if (listener != null) {
                    listener.notify(context, uuid);
                }
            }
        });
    }
}
