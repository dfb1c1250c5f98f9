// Stands in for Recce's generated prop "min-width" (index 35): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class MinWidth implements Property {
  public static final int INDEX_ID = 35;
  public static final String NAME = "min-width";
  public static final String LOWER_CASE_NAME = "minWidth";

  private MinWidth() {}

  public static Property prop() {
    return new MinWidth();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitMinWidth(view, new YGValueData(reader.getFloat(), type));
  }
}
