/*
 * Collects the size of each non-local file whose slice size is positive. Sizes are keyed by path
 * with `Logan.getPath()` removed, and the total goes into the one-element `total` array, which the
 * caller reads back.
 */
package com.dianping.networklog.stats;

import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.dianping.networklog.core.FileVisitor2;

import java.io.File;
import java.util.HashMap;

final class SizeVisitor implements FileVisitor2 {
  public final HashMap sizes;

  public final long[] total;

  public SizeVisitor(HashMap sizes, long[] total) {
    this.sizes = sizes;
    this.total = total;
  }

  @Override
  public final void visit(File file, boolean isLocal, long sliceSize) {
    if (!isLocal
        && !TextUtils.isEmpty(file.getAbsolutePath())
        && sliceSize > 0) {
      String absolutePath = file.getAbsolutePath();
      String replace = absolutePath.replace(Logan.getPath(), "");
      sizes.put(replace, sliceSize);
      total[0] += sliceSize;
    }
  }
}
