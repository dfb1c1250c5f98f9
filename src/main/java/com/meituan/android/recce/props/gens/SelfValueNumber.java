/*
 * Decodes the "self-value-number" property by reading one float from the binary reader and passing
 * it, with the view, to the visitor's visitSelfValueNumber callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfValueNumber implements Property {

  public static final int INDEX_ID = 151;

  public static final String NAME = "self-value-number";

  public static final String LOWER_CASE_NAME = "selfValueNumber";

  private SelfValueNumber() {

  }

  /**
   * Returns a new instance on every call, since the constructor is private.
   */
  public static Property prop() {
    return new SelfValueNumber();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    visitor.visitSelfValueNumber(view, binReader.getFloat());
  }
}
