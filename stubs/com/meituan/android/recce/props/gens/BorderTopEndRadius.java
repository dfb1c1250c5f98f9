// Stands in for Recce's generated prop "border-top-end-radius" (index 82): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderTopEndRadius implements Property {
  public static final int INDEX_ID = 82;
  public static final String NAME = "border-top-end-radius";
  public static final String LOWER_CASE_NAME = "borderTopEndRadius";

  private BorderTopEndRadius() {}

  public static Property prop() {
    return new BorderTopEndRadius();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderTopEndRadius(view, reader.getFloat());
  }
}
