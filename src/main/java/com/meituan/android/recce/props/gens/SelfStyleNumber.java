/*
 * Decodes the "self-style-number" property by reading one float from the binary reader and passing
 * it, with the view, to the visitor's visitSelfStyleNumber callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfStyleNumber implements Property {

  public static final int INDEX_ID = 150;

  public static final String NAME = "self-style-number";

  public static final String LOWER_CASE_NAME = "selfStyleNumber";

  private SelfStyleNumber() {

  }

  public static Property prop() {
    return new SelfStyleNumber();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // Consumes exactly one float from the reader before dispatching to the visitor.
    visitor.visitSelfStyleNumber(view, binReader.getFloat());
  }
}
