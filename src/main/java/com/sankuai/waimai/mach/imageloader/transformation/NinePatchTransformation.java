/*
 * A Picasso Transformation whose transform returns the very source bitmap object it receives, with
 * no copy and no pixel change.
 */
package com.sankuai.waimai.mach.imageloader.transformation;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class NinePatchTransformation implements Transformation {

  public NinePatchTransformation() {
  }

  @Override
  public final String key() {
    new StringBuilder().append("ninePatch(");
    throw null;
  }
  @Override
  public final Bitmap transform(Bitmap source) {
    Bitmap base = source;
    return base;
  }
}
