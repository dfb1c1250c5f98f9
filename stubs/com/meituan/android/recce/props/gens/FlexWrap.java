// Stands in for Recce's generated prop "flex-wrap" (index 19): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class FlexWrap implements Property {
  public static final int INDEX_ID = 19;
  public static final String NAME = "flex-wrap";
  public static final String LOWER_CASE_NAME = "flexWrap";

  private FlexWrap() {}

  public static Property prop() {
    return new FlexWrap();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitFlexWrap(view, reader.getInt());
  }
}
