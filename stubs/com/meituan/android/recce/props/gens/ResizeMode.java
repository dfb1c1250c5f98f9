// Stands in for Recce's generated prop "resize-mode" (index 1): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class ResizeMode implements Property {
  public static final int INDEX_ID = 1;
  public static final String NAME = "resize-mode";
  public static final String LOWER_CASE_NAME = "resizeMode";

  private ResizeMode() {}

  public static Property prop() {
    return new ResizeMode();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitResizeMode(view, reader.getInt());
  }
}
