/*
 * Decodes the "value" property by reading one boolean from the binary reader and passing it, with
 * the view, to the visitor's visitValue callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Value implements Property {

  public static final int INDEX_ID = 170;

  public static final String NAME = "value";

  public static final String LOWER_CASE_NAME = "value";

  private Value() {

  }

  public static Property prop() {
    return new Value();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // Reads a boolean, not a number, despite the generic name.
    visitor.visitValue(view, binReader.getBool());
  }
}
