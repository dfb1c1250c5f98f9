/*
 * Property with INDEX_ID 15 that decodes a unit byte and a float into YGValueData, which accept
 * passes with the view to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class FlexBasis implements Property {

  /**
   * NAME is the hyphenated form; LOWER_CASE_NAME is the camel-case form.
   */
  public static final String NAME = "flex-basis";
  public static final String LOWER_CASE_NAME = "flexBasis";

  public static final int INDEX_ID = 15;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // The byte precedes the float in the stream.
    byte unit = reader.getByte();
    float value = reader.getFloat();
    YGValueData flexBasis = new YGValueData(value, unit);
    visitor.visitFlexBasis(view, flexBasis);
  }

  private FlexBasis() {
  }

  public static Property prop() {
    return new FlexBasis();
  }

}
