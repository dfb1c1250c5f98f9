/*
 * Property with INDEX_ID 93 and no payload; accept passes the view alone to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D2 implements Property {

  public static final String NAME = "d2";
  public static final String LOWER_CASE_NAME = "d2";

  public static final int INDEX_ID = 93;

  private D2() {
  }

  public static Property prop() {
    return new D2();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // The reader is ignored, and no value is read for this property.
    visitor.visitD2(view);
  }

}
