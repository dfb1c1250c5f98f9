// Stands in for Recce's generated prop "border-top-left-radius" (index 83): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderTopLeftRadius implements Property {
  public static final int INDEX_ID = 83;
  public static final String NAME = "border-top-left-radius";
  public static final String LOWER_CASE_NAME = "borderTopLeftRadius";

  private BorderTopLeftRadius() {}

  public static Property prop() {
    return new BorderTopLeftRadius();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderTopLeftRadius(view, reader.getFloat());
  }
}
