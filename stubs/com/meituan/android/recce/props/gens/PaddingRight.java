// Stands in for Recce's generated prop "padding-right" (index 41): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class PaddingRight implements Property {
  public static final int INDEX_ID = 41;
  public static final String NAME = "padding-right";
  public static final String LOWER_CASE_NAME = "paddingRight";

  private PaddingRight() {}

  public static Property prop() {
    return new PaddingRight();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitPaddingRight(view, new YGValueData(reader.getFloat(), type));
  }
}
