/*
 * Property with INDEX_ID 23 whose value is a unit byte plus a float, combined into YGValueData and
 * sent with the view to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class Margin implements Property {

  public static final String NAME = "margin";
  public static final String LOWER_CASE_NAME = "margin";

  public static final int INDEX_ID = 23;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // The byte is read before the float, and YGValueData receives them as value, then unit.
    byte unit = reader.getByte();
    float value = reader.getFloat();
    YGValueData margin = new YGValueData(value, unit);
    visitor.visitMargin(view, margin);
  }

  private Margin() {
  }

  public static Property prop() {
    return new Margin();
  }

}
