/*
 * Property with INDEX_ID 22 that decodes a unit byte and a float into YGValueData, passed with the
 * view to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class Left implements Property {

  public static final String NAME = "left";
  public static final String LOWER_CASE_NAME = "left";

  public static final int INDEX_ID = 22;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // The unit is read first, then the value; the constructor below takes them in the opposite
    // order.
    byte unit = reader.getByte();
    float value = reader.getFloat();
    YGValueData left = new YGValueData(value, unit);
    visitor.visitLeft(view, left);
  }

  private Left() {
  }

  public static Property prop() {
    return new Left();
  }

}
