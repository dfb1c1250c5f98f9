/*
 * Property with INDEX_ID 96 and no argument; accept forwards the view to the visitor and leaves
 * the reader alone.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D5 implements Property {

  public static final String NAME = "d5";
  public static final String LOWER_CASE_NAME = "d5";

  public static final int INDEX_ID = 96;

  private D5() {
  }

  public static Property prop() {
    return new D5();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // Nothing is consumed from the binary stream here.
    visitor.visitD5(view);
  }

}
