/*
 * Property with INDEX_ID 100 and no value attached; accept calls the visitor with the view alone.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D9 implements Property {

  public static final String NAME = "d9";
  public static final String LOWER_CASE_NAME = "d9";

  public static final int INDEX_ID = 100;

  private D9() {
  }

  /**
   * Every call yields a new instance, as the constructor is private.
   */
  public static Property prop() {
    return new D9();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitD9(view);
  }

}
