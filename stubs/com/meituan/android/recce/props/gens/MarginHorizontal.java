// Stands in for Recce's generated prop "margin-horizontal" (index 26): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class MarginHorizontal implements Property {
  public static final int INDEX_ID = 26;
  public static final String NAME = "margin-horizontal";
  public static final String LOWER_CASE_NAME = "marginHorizontal";

  private MarginHorizontal() {}

  public static Property prop() {
    return new MarginHorizontal();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitMarginHorizontal(view, new YGValueData(reader.getFloat(), type));
  }
}
