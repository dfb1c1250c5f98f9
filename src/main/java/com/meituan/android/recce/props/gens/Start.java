/*
 * Decodes the "start" property as a type byte followed by a float, packs both into a YGValueData
 * and passes it with the view to visitStart.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class Start implements Property {

  public static final int INDEX_ID = 47;

  public static final String NAME = "start";

  public static final String LOWER_CASE_NAME = "start";

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // The type byte precedes the float in the stream, so these reads must stay in this order even
    // though the constructor takes the value first.
    byte _type = binReader.getByte();
    float _value = binReader.getFloat();
    visitor.visitStart(view, new YGValueData(_value, _type));
  }

  private Start() {

  }

  public static Property prop() { return new Start(); }
}
