// Stands in for Recce's generated prop "border-left-color" (index 74): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderLeftColor implements Property {
  public static final int INDEX_ID = 74;
  public static final String NAME = "border-left-color";
  public static final String LOWER_CASE_NAME = "borderLeftColor";

  private BorderLeftColor() {}

  public static Property prop() {
    return new BorderLeftColor();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderLeftColor(view, reader.getInt());
  }
}
