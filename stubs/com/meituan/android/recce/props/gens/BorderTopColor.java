// Stands in for Recce's generated prop "border-top-color" (index 81): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderTopColor implements Property {
  public static final int INDEX_ID = 81;
  public static final String NAME = "border-top-color";
  public static final String LOWER_CASE_NAME = "borderTopColor";

  private BorderTopColor() {}

  public static Property prop() {
    return new BorderTopColor();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderTopColor(view, reader.getInt());
  }
}
