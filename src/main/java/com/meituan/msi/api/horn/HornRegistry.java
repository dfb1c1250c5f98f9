/*
 * Keeps one process-wide registry that maps each Horn config type to a callback object. That
 * object remembers which MSI dispatchers asked for the type and forwards each change to them as an
 * event.
 */
package com.meituan.msi.api.horn;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.dispather.IMsiDispatcher;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

class HornRegistry {

    /**
     * Volatile, so the double-checked creation in HornApi publishes a fully constructed instance.
     */
    public static volatile HornRegistry sInstance;

    @GuardedBy("this")
    public final HashMap<String, TypeRegisterInfo> typeInfos = new HashMap<>();

    @VisibleForTesting
    public HornRegistry() {

    }

    public static class TypeRegisterInfo implements HornCallback {

        @NonNull
        public String type;
        @GuardedBy("this")
        public WeakHashMap<IMsiDispatcher, Boolean> dispatchers = new WeakHashMap<>();

        public TypeRegisterInfo(@NonNull String type) {
            this.type = type;
        }

        @Override
        public final void onChanged(boolean b, String s) {
            List<IMsiDispatcher> tempList;
            synchronized (this) {
                // Copying the keys under the lock lets events be dispatched without holding it, so
                // registrations that arrive meanwhile cannot disturb the loop.
                tempList = new LinkedList<>(dispatchers.keySet());
            }
            // 分发
            OnMSIDefaultHornValueChange valueChange = new OnMSIDefaultHornValueChange();
            valueChange.type = type;
            valueChange.enable = b;
            valueChange.content = s;
            for (IMsiDispatcher dispatcher : tempList) {
                dispatcher.dispatchEvent("default", "onMSIDefaultHornValueChange", valueChange);
            }
        }

    }

}
