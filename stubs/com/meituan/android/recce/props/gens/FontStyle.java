// Stands in for Recce's generated prop "font-style" (index 56): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class FontStyle implements Property {
  public static final int INDEX_ID = 56;
  public static final String NAME = "font-style";
  public static final String LOWER_CASE_NAME = "fontStyle";

  private FontStyle() {}

  public static Property prop() {
    return new FontStyle();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitFontStyle(view, reader.getInt());
  }
}
