// Stands in for Recce's generated prop "border-bottom-width" (index 71): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderBottomWidth implements Property {
  public static final int INDEX_ID = 71;
  public static final String NAME = "border-bottom-width";
  public static final String LOWER_CASE_NAME = "borderBottomWidth";

  private BorderBottomWidth() {}

  public static Property prop() {
    return new BorderBottomWidth();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderBottomWidth(view, reader.getFloat());
  }
}
