// Stands in for Recce's generated prop "deceleration-rate" (index 111): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class DecelerationRate implements Property {
  public static final int INDEX_ID = 111;
  public static final String NAME = "deceleration-rate";
  public static final String LOWER_CASE_NAME = "decelerationRate";

  private DecelerationRate() {}

  public static Property prop() {
    return new DecelerationRate();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitDecelerationRate(view, reader.getFloat());
  }
}
