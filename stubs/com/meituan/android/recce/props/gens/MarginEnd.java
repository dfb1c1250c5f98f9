// Stands in for Recce's generated prop "margin-end" (index 25): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class MarginEnd implements Property {
  public static final int INDEX_ID = 25;
  public static final String NAME = "margin-end";
  public static final String LOWER_CASE_NAME = "marginEnd";

  private MarginEnd() {}

  public static Property prop() {
    return new MarginEnd();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitMarginEnd(view, new YGValueData(reader.getFloat(), type));
  }
}
