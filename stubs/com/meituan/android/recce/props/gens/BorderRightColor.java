// Stands in for Recce's generated prop "border-right-color" (index 77): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderRightColor implements Property {
  public static final int INDEX_ID = 77;
  public static final String NAME = "border-right-color";
  public static final String LOWER_CASE_NAME = "borderRightColor";

  private BorderRightColor() {}

  public static Property prop() {
    return new BorderRightColor();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderRightColor(view, reader.getInt());
  }
}
