// Stands in for Recce's generated prop "line-height" (index 59): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class LineHeight implements Property {
  public static final int INDEX_ID = 59;
  public static final String NAME = "line-height";
  public static final String LOWER_CASE_NAME = "lineHeight";

  private LineHeight() {}

  public static Property prop() {
    return new LineHeight();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitLineHeight(view, reader.getFloat());
  }
}
