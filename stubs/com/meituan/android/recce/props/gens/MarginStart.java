// Stands in for Recce's generated prop "margin-start" (index 29): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class MarginStart implements Property {
  public static final int INDEX_ID = 29;
  public static final String NAME = "margin-start";
  public static final String LOWER_CASE_NAME = "marginStart";

  private MarginStart() {}

  public static Property prop() {
    return new MarginStart();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitMarginStart(view, new YGValueData(reader.getFloat(), type));
  }
}
