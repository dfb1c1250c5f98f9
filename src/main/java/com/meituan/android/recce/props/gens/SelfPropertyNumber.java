/*
 * Decodes the "self-property-number" property by reading one float from the binary reader and
 * passing it, with the view, to the visitor's visitSelfPropertyNumber callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfPropertyNumber implements Property {

  public static final int INDEX_ID = 149;

  public static final String NAME = "self-property-number";

  public static final String LOWER_CASE_NAME = "selfPropertyNumber";

  private SelfPropertyNumber() {

  }

  /**
   * Returns a new instance on every call, since the constructor is private.
   */
  public static Property prop() {
    return new SelfPropertyNumber();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    visitor.visitSelfPropertyNumber(view, binReader.getFloat());
  }
}
