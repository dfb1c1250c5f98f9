/*
 * Holds two lists, bundles and bundlesToDel, and prints both for logging.
 */
package com.meituan.met.mercury.load.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CheckListData {
  public List<BundleData> bundles;
  public List<ResourceIdVersion> bundlesToDel;

  @Override
  public String toString() {
    // Either list may be null, and string concatenation prints it as null.
    return "CheckListData{"
        + "bundles="
        + bundles
        + ", bundlesToDel="
        + bundlesToDel
        + '}';
  }
}
