// Stands in for Recce's generated prop "max-width" (index 33): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class MaxWidth implements Property {
  public static final int INDEX_ID = 33;
  public static final String NAME = "max-width";
  public static final String LOWER_CASE_NAME = "maxWidth";

  private MaxWidth() {}

  public static Property prop() {
    return new MaxWidth();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitMaxWidth(view, new YGValueData(reader.getFloat(), type));
  }
}
