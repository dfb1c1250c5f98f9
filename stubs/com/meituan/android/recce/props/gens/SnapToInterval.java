// Stands in for Recce's generated prop "snap-to-interval" (index 113): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SnapToInterval implements Property {
  public static final int INDEX_ID = 113;
  public static final String NAME = "snap-to-interval";
  public static final String LOWER_CASE_NAME = "snapToInterval";

  private SnapToInterval() {}

  public static Property prop() {
    return new SnapToInterval();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitSnapToInterval(view, reader.getFloat());
  }
}
