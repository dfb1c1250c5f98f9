// Stands in for Recce's generated prop "border-start-color" (index 79): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderStartColor implements Property {
  public static final int INDEX_ID = 79;
  public static final String NAME = "border-start-color";
  public static final String LOWER_CASE_NAME = "borderStartColor";

  private BorderStartColor() {}

  public static Property prop() {
    return new BorderStartColor();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderStartColor(view, reader.getInt());
  }
}
