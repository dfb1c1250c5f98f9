// Stands in for Recce's generated prop "border-top-right-radius" (index 84): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderTopRightRadius implements Property {
  public static final int INDEX_ID = 84;
  public static final String NAME = "border-top-right-radius";
  public static final String LOWER_CASE_NAME = "borderTopRightRadius";

  private BorderTopRightRadius() {}

  public static Property prop() {
    return new BorderTopRightRadius();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderTopRightRadius(view, reader.getFloat());
  }
}
