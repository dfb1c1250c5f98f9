// Stands in for Recce's generated prop "padding-bottom" (index 38): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class PaddingBottom implements Property {
  public static final int INDEX_ID = 38;
  public static final String NAME = "padding-bottom";
  public static final String LOWER_CASE_NAME = "paddingBottom";

  private PaddingBottom() {}

  public static Property prop() {
    return new PaddingBottom();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitPaddingBottom(view, new YGValueData(reader.getFloat(), type));
  }
}
