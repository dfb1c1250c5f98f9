// Stands in for Recce's generated prop "border-radius" (index 76): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderRadius implements Property {
  public static final int INDEX_ID = 76;
  public static final String NAME = "border-radius";
  public static final String LOWER_CASE_NAME = "borderRadius";

  private BorderRadius() {}

  public static Property prop() {
    return new BorderRadius();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderRadius(view, reader.getFloat());
  }
}
