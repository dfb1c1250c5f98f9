/*
 * Decodes the "top" property as a type byte followed by a float, wraps both in a YGValueData and
 * passes it with the view to visitTop.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class Top implements Property {

  public static final int INDEX_ID = 48;

  public static final String NAME = "top";

  public static final String LOWER_CASE_NAME = "top";

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // The byte must be read before the float because that is their order in the stream; the
    // constructor then takes them in reverse order.
    byte _type = binReader.getByte();
    float _value = binReader.getFloat();
    visitor.visitTop(view, new YGValueData(_value, _type));
  }

  private Top() {

  }

  public static Property prop() { return new Top(); }
}
