/*
 * Declares a payload-free property with INDEX_ID 106; accept forwards just the view to the
 * visitor's matching callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D15 implements Property {

  public static final String NAME = "d15";
  public static final String LOWER_CASE_NAME = "d15";

  public static final int INDEX_ID = 106;

  private D15() {
  }

  public static Property prop() {
    return new D15();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // Nothing is read, so the reader's position is left as it was.
    visitor.visitD15(view);
  }

}
