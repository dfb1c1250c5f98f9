/*
 * Property with INDEX_ID 109 and no encoded argument; accept delegates straight to the visitor
 * with the view.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D18 implements Property {

  public static final String NAME = "d18";
  public static final String LOWER_CASE_NAME = "d18";

  public static final int INDEX_ID = 109;

  private D18() {
  }

  public static Property prop() {
    return new D18();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // Leaves the reader's position untouched because no get call is made.
    visitor.visitD18(view);
  }

}
