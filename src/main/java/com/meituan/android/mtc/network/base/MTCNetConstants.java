/*
 * Groups the app-type string keys in an annotation type whose SOURCE retention keeps its uses out
 * of class files.
 */
package com.meituan.android.mtc.network.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MTCNetConstants {

  @Retention(RetentionPolicy.SOURCE)
  public @interface MtAppType {
    String MEITUAN = "meituan";
    String YOUXUAN = "youxuan";
  }
}
