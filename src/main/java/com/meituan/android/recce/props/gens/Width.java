/*
 * Decodes the "width" property as a type byte followed by a float, packs both into a YGValueData
 * and passes it with the view to visitWidth.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class Width implements Property {

  public static final int INDEX_ID = 49;

  public static final String NAME = "width";

  public static final String LOWER_CASE_NAME = "width";

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // The stream holds the type byte before the float, so the reads stay in this order while the
    // constructor receives value first, then type.
    byte _type = binReader.getByte();
    float _value = binReader.getFloat();
    visitor.visitWidth(view, new YGValueData(_value, _type));
  }

  private Width() {

  }

  public static Property prop() { return new Width(); }
}
