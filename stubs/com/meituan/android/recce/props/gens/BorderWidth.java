// Stands in for Recce's generated prop "border-width" (index 10): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderWidth implements Property {
  public static final int INDEX_ID = 10;
  public static final String NAME = "border-width";
  public static final String LOWER_CASE_NAME = "borderWidth";

  private BorderWidth() {}

  public static Property prop() {
    return new BorderWidth();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderWidth(view, reader.getFloat());
  }
}
