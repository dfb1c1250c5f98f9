package com.meituan.android.common.weaver.impl;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.IWeaver;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;

/**
 * Forwards every call to first and then to second. Both must be set before use. An exception from
 * first means second is skipped.
 */
final class WeaverProxy$4 implements IWeaver {
  public IWeaver first;
  public IWeaver second;

  @Override
  public final <T> void registerListener(@NonNull T listener, Class<T> eventClass) {
    first.registerListener(listener, eventClass);
    second.registerListener(listener, eventClass);
  }

  @Override
  public final <T> void unregisterListener(@NonNull T listener, Class<T> eventClass) {
    first.unregisterListener(listener, eventClass);
    second.unregisterListener(listener, eventClass);
  }

  @Override
  public final void weave(@NonNull WeaverEvent event) {
    first.weave(event);
    second.weave(event);
  }
}
