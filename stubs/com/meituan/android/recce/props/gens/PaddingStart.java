// Stands in for Recce's generated prop "padding-start" (index 42): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class PaddingStart implements Property {
  public static final int INDEX_ID = 42;
  public static final String NAME = "padding-start";
  public static final String LOWER_CASE_NAME = "paddingStart";

  private PaddingStart() {}

  public static Property prop() {
    return new PaddingStart();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitPaddingStart(view, new YGValueData(reader.getFloat(), type));
  }
}
