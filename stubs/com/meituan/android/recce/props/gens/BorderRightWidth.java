// Stands in for Recce's generated prop "border-right-width" (index 78): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderRightWidth implements Property {
  public static final int INDEX_ID = 78;
  public static final String NAME = "border-right-width";
  public static final String LOWER_CASE_NAME = "borderRightWidth";

  private BorderRightWidth() {}

  public static Property prop() {
    return new BorderRightWidth();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderRightWidth(view, reader.getFloat());
  }
}
