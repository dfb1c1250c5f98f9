// Stands in for Recce's generated prop "margin-left" (index 27): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class MarginLeft implements Property {
  public static final int INDEX_ID = 27;
  public static final String NAME = "margin-left";
  public static final String LOWER_CASE_NAME = "marginLeft";

  private MarginLeft() {}

  public static Property prop() {
    return new MarginLeft();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitMarginLeft(view, new YGValueData(reader.getFloat(), type));
  }
}
