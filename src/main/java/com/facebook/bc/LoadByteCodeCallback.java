/*
 * Receives a bundle load result; the JNI wrapper maps integer codes onto these constants by
 * ordinal, so their order matters.
 */
package com.facebook.bc;

public interface LoadByteCodeCallback {
  enum LoadStatus {
    loaded,
    nonexistent,
    invalid,
    unmatched,
    unsupported
  }

  void onLoad(String bundleUrl, String bundleSha, LoadStatus status);
}
