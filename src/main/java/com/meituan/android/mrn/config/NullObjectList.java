/*
 * Is an always-empty list: size is zero, contains is always false, and get returns null for any
 * index.
 */
package com.meituan.android.mrn.config;

import java.util.AbstractList;

final class NullObjectList extends AbstractList<Object> {
  @Override
  public boolean contains(Object o) {
    return false;
  }

  @Override
  public Object get(int index) {
    return null;
  }

  @Override
  public int size() {
    return 0;
  }
}
