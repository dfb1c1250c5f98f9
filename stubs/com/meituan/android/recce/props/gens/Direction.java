// Stands in for Recce's generated prop "direction" (index 12): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Direction implements Property {
  public static final int INDEX_ID = 12;
  public static final String NAME = "direction";
  public static final String LOWER_CASE_NAME = "direction";

  private Direction() {}

  public static Property prop() {
    return new Direction();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitDirection(view, reader.getInt());
  }
}
