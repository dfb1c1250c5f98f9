// Stands in for Recce's generated prop "margin-vertical" (index 31): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class MarginVertical implements Property {
  public static final int INDEX_ID = 31;
  public static final String NAME = "margin-vertical";
  public static final String LOWER_CASE_NAME = "marginVertical";

  private MarginVertical() {}

  public static Property prop() {
    return new MarginVertical();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitMarginVertical(view, new YGValueData(reader.getFloat(), type));
  }
}
