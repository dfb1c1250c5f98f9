// Stands in for Recce's generated prop "margin-top" (index 30): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class MarginTop implements Property {
  public static final int INDEX_ID = 30;
  public static final String NAME = "margin-top";
  public static final String LOWER_CASE_NAME = "marginTop";

  private MarginTop() {}

  public static Property prop() {
    return new MarginTop();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitMarginTop(view, new YGValueData(reader.getFloat(), type));
  }
}
