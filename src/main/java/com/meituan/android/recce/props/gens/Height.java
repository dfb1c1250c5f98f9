/*
 * Property with INDEX_ID 20 whose value is a float tagged with a unit byte, wrapped in YGValueData
 * for the visitor along with the view.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class Height implements Property {

  public static final String NAME = "height";
  public static final String LOWER_CASE_NAME = "height";

  public static final int INDEX_ID = 20;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // The read order is byte then float, while the constructor takes value then unit.
    byte unit = reader.getByte();
    float value = reader.getFloat();
    YGValueData height = new YGValueData(value, unit);
    visitor.visitHeight(view, height);
  }

  private Height() {
  }

  public static Property prop() {
    return new Height();
  }

}
