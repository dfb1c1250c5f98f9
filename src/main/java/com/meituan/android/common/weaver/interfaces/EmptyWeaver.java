/*
 * Fallback IWeaver that Weaver.getWeaver hands out while no weaver is installed. Registering
 * listeners, unregistering them and weaving events all do nothing.
 */
package com.meituan.android.common.weaver.interfaces;

import androidx.annotation.NonNull;

class EmptyWeaver implements IWeaver {

    public EmptyWeaver() {}

    @Override
    public final <T> void registerListener(@NonNull T listener, Class<T> type) {

    }

    @Override
    public final <T> void unregisterListener(@NonNull T listener, Class<T> type) {

    }

    @Override
    public final void weave(@NonNull WeaverEvent event) {

    }
}
