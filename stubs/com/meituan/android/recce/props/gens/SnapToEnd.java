// Stands in for Recce's generated prop "snap-to-end" (index 114): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SnapToEnd implements Property {
  public static final int INDEX_ID = 114;
  public static final String NAME = "snap-to-end";
  public static final String LOWER_CASE_NAME = "snapToEnd";

  private SnapToEnd() {}

  public static Property prop() {
    return new SnapToEnd();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitSnapToEnd(view, reader.getBool());
  }
}
