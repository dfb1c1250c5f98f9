/*
 * Keeps up to a fixed number of reusable objects in an array used as a stack, with every operation
 * synchronized on the pool.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import androidx.core.util.Pools;

/**
 * Similar to {@link Pools.SimplePool} but we can clear by force
 */
public class ClearableSynchronizedPool<T> implements Pools.Pool<T> {

  private final Object[] mPool;
  /**
   * Count of pooled entries; slots 0 to mSize - 1 are filled and all higher slots are null.
   */
  private int mSize = 0;

  public ClearableSynchronizedPool(int size) {
    mPool = new Object[size];
  }

  @Override
  public synchronized T acquire() {
    // An empty pool yields null, so callers must create a new instance themselves.
    if (mSize == 0) {
      return null;
    }
    int lastPooledIndex = mSize - 1;
    T instance = (T) mPool[lastPooledIndex];
    mPool[lastPooledIndex] = null;
    mSize--;

    return instance;
  }

  public synchronized void clear() {
    for (int i = 0; i < mSize; ++i) {
      mPool[i] = null;
    }
    mSize = 0;
  }

  @Override
  public synchronized boolean release(T instance) {
    if (mSize == mPool.length) {
      /* The pool is full */
      return false;
    } else {
      mPool[mSize] = instance;
      mSize++;
      return true;
    }
  }
}
