// Stands in for Recce's generated prop "padding-end" (index 39): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class PaddingEnd implements Property {
  public static final int INDEX_ID = 39;
  public static final String NAME = "padding-end";
  public static final String LOWER_CASE_NAME = "paddingEnd";

  private PaddingEnd() {}

  public static Property prop() {
    return new PaddingEnd();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    byte type = reader.getByte();
    visitor.visitPaddingEnd(view, new YGValueData(reader.getFloat(), type));
  }
}
