/*
 * Property with INDEX_ID 107 and no value: accept ignores the reader and passes only the view to
 * the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D16 implements Property {

  public static final String NAME = "d16";
  public static final String LOWER_CASE_NAME = "d16";

  public static final int INDEX_ID = 107;

  private D16() {
  }

  /**
   * Each call makes a new instance, since the constructor is private.
   */
  public static Property prop() {
    return new D16();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitD16(view);
  }

}
