package com.dianping.model;

public class SingleClassLoader extends ClassLoader {
  @Override // java.lang.ClassLoader
  public final Class<?> loadClass(String str) throws ClassNotFoundException {
    // Every call throws a NullPointerException; no class is ever returned.
    throw null;
  }
}
