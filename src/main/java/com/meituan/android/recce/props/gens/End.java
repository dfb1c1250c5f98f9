/*
 * Property with INDEX_ID 205 holding a unit-tagged float, decoded into YGValueData and passed with
 * the view to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class End implements Property {

  public static final String NAME = "end";
  public static final String LOWER_CASE_NAME = "end";

  public static final int INDEX_ID = 205;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // Reads the unit byte before the float; the constructor below takes them in reverse order.
    byte unit = reader.getByte();
    float value = reader.getFloat();
    YGValueData end = new YGValueData(value, unit);
    visitor.visitEnd(view, end);
  }

  private End() {
  }

  public static Property prop() {
    return new End();
  }

}
