// Stands in for Recce's generated prop "border-left-width" (index 75): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderLeftWidth implements Property {
  public static final int INDEX_ID = 75;
  public static final String NAME = "border-left-width";
  public static final String LOWER_CASE_NAME = "borderLeftWidth";

  private BorderLeftWidth() {}

  public static Property prop() {
    return new BorderLeftWidth();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderLeftWidth(view, reader.getFloat());
  }
}
