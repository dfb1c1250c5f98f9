// Stands in for Recce's generated prop "z-index" (index 50): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class ZIndex implements Property {
  public static final int INDEX_ID = 50;
  public static final String NAME = "z-index";
  public static final String LOWER_CASE_NAME = "zIndex";

  private ZIndex() {}

  public static Property prop() {
    return new ZIndex();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitZIndex(view, reader.getFloat());
  }
}
