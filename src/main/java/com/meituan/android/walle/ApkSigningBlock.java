package com.meituan.android.walle;

import java.util.ArrayList;

/**
 * APK Signing Block from the APK.
 */
class ApkSigningBlock {
  /**
   * The handlers fill this in the iteration order of their map.
   */
  public final ArrayList<ApkSigningPayload> payloads = new ArrayList<>();

  public ApkSigningBlock() {
  }

}
