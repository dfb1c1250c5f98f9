/*
 * Declares a payload-free property with INDEX_ID 98, dispatched by calling the visitor with the
 * view only.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D7 implements Property {

  public static final String NAME = "d7";
  public static final String LOWER_CASE_NAME = "d7";

  public static final int INDEX_ID = 98;

  private D7() {
  }

  public static Property prop() {
    return new D7();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // The reader is not read, keeping its position unchanged.
    visitor.visitD7(view);
  }

}
