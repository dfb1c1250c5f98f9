// Stands in for Recce's generated prop "margin-bottom" (index 24): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class MarginBottom implements Property {
  public static final int INDEX_ID = 24;
  public static final String NAME = "margin-bottom";
  public static final String LOWER_CASE_NAME = "marginBottom";

  private MarginBottom() {}

  public static Property prop() {
    return new MarginBottom();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitMarginBottom(view, new YGValueData(reader.getFloat(), type));
  }
}
