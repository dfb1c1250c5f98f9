/*
 * Property with INDEX_ID 95 that carries no value: accept never reads from the reader and hands
 * the view to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D4 implements Property {

  public static final String NAME = "d4";
  public static final String LOWER_CASE_NAME = "d4";

  public static final int INDEX_ID = 95;

  private D4() {
  }

  public static Property prop() {
    return new D4();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // No read happens, so the reader's position is unchanged.
    visitor.visitD4(view);
  }

}
