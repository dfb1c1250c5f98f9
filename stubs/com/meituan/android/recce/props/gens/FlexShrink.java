// Stands in for Recce's generated prop "flex-shrink" (index 18): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class FlexShrink implements Property {
  public static final int INDEX_ID = 18;
  public static final String NAME = "flex-shrink";
  public static final String LOWER_CASE_NAME = "flexShrink";

  private FlexShrink() {}

  public static Property prop() {
    return new FlexShrink();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitFlexShrink(view, reader.getFloat());
  }
}
