/*
 * Decodes the "thumb-size" property by reading one float from the binary reader and passing it,
 * with the view, to the visitor's visitThumbSize callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class ThumbSize implements Property {

  public static final int INDEX_ID = 174;

  public static final String NAME = "thumb-size";

  public static final String LOWER_CASE_NAME = "thumbSize";

  private ThumbSize() {

  }

  public static Property prop() {
    return new ThumbSize();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // Consumes exactly one float from the reader before dispatching.
    visitor.visitThumbSize(view, binReader.getFloat());
  }
}
