// Stands in for Recce's generated prop "border-bottom-left-radius" (index 68): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderBottomLeftRadius implements Property {
  public static final int INDEX_ID = 68;
  public static final String NAME = "border-bottom-left-radius";
  public static final String LOWER_CASE_NAME = "borderBottomLeftRadius";

  private BorderBottomLeftRadius() {}

  public static Property prop() {
    return new BorderBottomLeftRadius();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderBottomLeftRadius(view, reader.getFloat());
  }
}
