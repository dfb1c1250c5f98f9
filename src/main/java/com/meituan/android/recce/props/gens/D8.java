/*
 * Property with INDEX_ID 99 that encodes no value; accept skips the reader and passes the view to
 * the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D8 implements Property {

  public static final String NAME = "d8";
  public static final String LOWER_CASE_NAME = "d8";

  public static final int INDEX_ID = 99;

  private D8() {
  }

  public static Property prop() {
    return new D8();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // There is no get call, so no bytes are taken from the reader.
    visitor.visitD8(view);
  }

}
