// Stands in for Recce's generated prop "padding-vertical" (index 44): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class PaddingVertical implements Property {
  public static final int INDEX_ID = 44;
  public static final String NAME = "padding-vertical";
  public static final String LOWER_CASE_NAME = "paddingVertical";

  private PaddingVertical() {}

  public static Property prop() {
    return new PaddingVertical();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitPaddingVertical(view, new YGValueData(reader.getFloat(), type));
  }
}
