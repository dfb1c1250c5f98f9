// Stands in for Recce's generated prop "border-bottom-right-radius" (index 69): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderBottomRightRadius implements Property {
  public static final int INDEX_ID = 69;
  public static final String NAME = "border-bottom-right-radius";
  public static final String LOWER_CASE_NAME = "borderBottomRightRadius";

  private BorderBottomRightRadius() {}

  public static Property prop() {
    return new BorderBottomRightRadius();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderBottomRightRadius(view, reader.getFloat());
  }
}
