/*
 * Decodes the "text-shadow-color" property by reading one int from the binary reader and passing
 * it, with the view, to the visitor's visitTextShadowColor callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class TextShadowColor implements Property {

  public static final int INDEX_ID = 61;

  public static final String NAME = "text-shadow-color";

  public static final String LOWER_CASE_NAME = "textShadowColor";

  private TextShadowColor() {

  }

  public static Property prop() {
    return new TextShadowColor();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // Uses a plain int read, unlike the LEB128 reads the enum-style properties use.
    visitor.visitTextShadowColor(view, binReader.getInt());
  }
}
