// Stands in for Recce's generated prop "min-height" (index 34): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class MinHeight implements Property {
  public static final int INDEX_ID = 34;
  public static final String NAME = "min-height";
  public static final String LOWER_CASE_NAME = "minHeight";

  private MinHeight() {}

  public static Property prop() {
    return new MinHeight();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitMinHeight(view, new YGValueData(reader.getFloat(), type));
  }
}
