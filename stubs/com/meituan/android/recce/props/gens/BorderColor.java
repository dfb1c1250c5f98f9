// Stands in for Recce's generated prop "border-color" (index 72): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderColor implements Property {
  public static final int INDEX_ID = 72;
  public static final String NAME = "border-color";
  public static final String LOWER_CASE_NAME = "borderColor";

  private BorderColor() {}

  public static Property prop() {
    return new BorderColor();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderColor(view, reader.getInt());
  }
}
