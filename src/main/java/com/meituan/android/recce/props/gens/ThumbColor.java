/*
 * Decodes the "thumb-color" property by reading one int from the binary reader and passing it,
 * with the view, to the visitor's visitThumbColor callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class ThumbColor implements Property {

  public static final int INDEX_ID = 171;

  public static final String NAME = "thumb-color";

  public static final String LOWER_CASE_NAME = "thumbColor";

  private ThumbColor() {

  }

  /**
   * Returns a new instance on every call, since the constructor is private.
   */
  public static Property prop() {
    return new ThumbColor();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    visitor.visitThumbColor(view, binReader.getInt());
  }
}
