// Stands in for Recce's generated prop "border-top-start-radius" (index 85): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderTopStartRadius implements Property {
  public static final int INDEX_ID = 85;
  public static final String NAME = "border-top-start-radius";
  public static final String LOWER_CASE_NAME = "borderTopStartRadius";

  private BorderTopStartRadius() {}

  public static Property prop() {
    return new BorderTopStartRadius();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderTopStartRadius(view, reader.getFloat());
  }
}
