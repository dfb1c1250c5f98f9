// Stands in for Recce's generated prop "flex-direction" (index 16): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class FlexDirection implements Property {
  public static final int INDEX_ID = 16;
  public static final String NAME = "flex-direction";
  public static final String LOWER_CASE_NAME = "flexDirection";

  private FlexDirection() {}

  public static Property prop() {
    return new FlexDirection();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitFlexDirection(view, reader.getInt());
  }
}
