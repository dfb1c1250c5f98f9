/*
 * Relays load results from native code to a weakly held callback, turning the integer status into
 * a LoadStatus.
 */
package com.facebook.bc;

import com.facebook.proguard.annotations.DoNotStrip;

import java.lang.ref.WeakReference;

@DoNotStrip
public class LoadByteCodeCallbackJNIWrapper {
  /**
   * Weak, so this wrapper does not keep the callback alive; once it is collected, onLoad does
   * nothing.
   */
  public final WeakReference<LoadByteCodeCallback> a;

  public LoadByteCodeCallbackJNIWrapper(LoadByteCodeCallback callback) {
    a = new WeakReference<>(callback);
  }

  @DoNotStrip
  public void onLoad(String bundleUrl, String bundleSha, int status) {
    if (a.get() != null) {
      // Codes outside the ordinal range become unsupported: 2 gives invalid, while -1 or 7 give
      // unsupported.
      LoadByteCodeCallback.LoadStatus[] statuses = LoadByteCodeCallback.LoadStatus.values();
      a
          .get()
          .onLoad(
              bundleUrl,
              bundleSha,
              status >= 0 && status < statuses.length
                  ? statuses[status]
                  : LoadByteCodeCallback.LoadStatus.unsupported);
    }
  }
}
