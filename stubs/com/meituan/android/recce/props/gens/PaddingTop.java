// Stands in for Recce's generated prop "padding-top" (index 43): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class PaddingTop implements Property {
  public static final int INDEX_ID = 43;
  public static final String NAME = "padding-top";
  public static final String LOWER_CASE_NAME = "paddingTop";

  private PaddingTop() {}

  public static Property prop() {
    return new PaddingTop();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitPaddingTop(view, new YGValueData(reader.getFloat(), type));
  }
}
