// Stands in for Recce's generated prop "border-bottom-end-radius" (index 67): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderBottomEndRadius implements Property {
  public static final int INDEX_ID = 67;
  public static final String NAME = "border-bottom-end-radius";
  public static final String LOWER_CASE_NAME = "borderBottomEndRadius";

  private BorderBottomEndRadius() {}

  public static Property prop() {
    return new BorderBottomEndRadius();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderBottomEndRadius(view, reader.getFloat());
  }
}
