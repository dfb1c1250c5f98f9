/*
 * Empty class with only a public no-argument constructor.
 */
package com.meituan.android.mrn.utils;

public class RAMBundleUtil {


  public RAMBundleUtil() {

  }

}
