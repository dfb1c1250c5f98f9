// Stands in for Recce's generated prop "border-start-width" (index 9): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderStartWidth implements Property {
  public static final int INDEX_ID = 9;
  public static final String NAME = "border-start-width";
  public static final String LOWER_CASE_NAME = "borderStartWidth";

  private BorderStartWidth() {}

  public static Property prop() {
    return new BorderStartWidth();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderStartWidth(view, reader.getFloat());
  }
}
