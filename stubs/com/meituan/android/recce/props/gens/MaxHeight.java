// Stands in for Recce's generated prop "max-height" (index 32): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class MaxHeight implements Property {
  public static final int INDEX_ID = 32;
  public static final String NAME = "max-height";
  public static final String LOWER_CASE_NAME = "maxHeight";

  private MaxHeight() {}

  public static Property prop() {
    return new MaxHeight();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitMaxHeight(view, new YGValueData(reader.getFloat(), type));
  }
}
