/*
 * Decodes the "self-usual-number" property by reading one float from the binary reader and passing
 * it, with the view, to the visitor's visitSelfUsualNumber callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfUsualNumber implements Property {

  public static final int INDEX_ID = 146;

  public static final String NAME = "self-usual-number";

  public static final String LOWER_CASE_NAME = "selfUsualNumber";

  private SelfUsualNumber() {

  }

  /**
   * Each call returns a new instance; the private constructor allows no other path.
   */
  public static Property prop() {
    return new SelfUsualNumber();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    visitor.visitSelfUsualNumber(view, binReader.getFloat());
  }
}
