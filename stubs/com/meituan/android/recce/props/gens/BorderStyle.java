// Stands in for Recce's generated prop "border-style" (index 80): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderStyle implements Property {
  public static final int INDEX_ID = 80;
  public static final String NAME = "border-style";
  public static final String LOWER_CASE_NAME = "borderStyle";

  private BorderStyle() {}

  public static Property prop() {
    return new BorderStyle();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderStyle(view, reader.getInt());
  }
}
