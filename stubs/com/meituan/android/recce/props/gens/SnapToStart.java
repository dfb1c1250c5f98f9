// Stands in for Recce's generated prop "snap-to-start" (index 115): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SnapToStart implements Property {
  public static final int INDEX_ID = 115;
  public static final String NAME = "snap-to-start";
  public static final String LOWER_CASE_NAME = "snapToStart";

  private SnapToStart() {}

  public static Property prop() {
    return new SnapToStart();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitSnapToStart(view, reader.getBool());
  }
}
