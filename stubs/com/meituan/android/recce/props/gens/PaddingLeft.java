// Stands in for Recce's generated prop "padding-left" (index 40): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class PaddingLeft implements Property {
  public static final int INDEX_ID = 40;
  public static final String NAME = "padding-left";
  public static final String LOWER_CASE_NAME = "paddingLeft";

  private PaddingLeft() {}

  public static Property prop() {
    return new PaddingLeft();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitPaddingLeft(view, new YGValueData(reader.getFloat(), type));
  }
}
