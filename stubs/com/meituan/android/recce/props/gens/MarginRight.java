// Stands in for Recce's generated prop "margin-right" (index 28): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class MarginRight implements Property {
  public static final int INDEX_ID = 28;
  public static final String NAME = "margin-right";
  public static final String LOWER_CASE_NAME = "marginRight";

  private MarginRight() {}

  public static Property prop() {
    return new MarginRight();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitMarginRight(view, new YGValueData(reader.getFloat(), type));
  }
}
