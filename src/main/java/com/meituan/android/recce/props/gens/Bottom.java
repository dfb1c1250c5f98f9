/*
 * Property handler for a length with a unit. accept reads a type byte, then a float, and wraps
 * them in a YGValueData for visitBottom. A type byte of 1 yields Percent, and 0 or any unknown
 * code yields Point.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class Bottom implements Property {
  private Bottom() {}

  public static final String NAME = "bottom";

  public static final String LOWER_CASE_NAME = "bottom";

  public static final int INDEX_ID = 11;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    final byte type = reader.getByte();
    final float value = reader.getFloat();
    visitor.visitBottom(view, new YGValueData(value, type));
  }

  public static Property prop() {
    return new Bottom();
  }
}
