/*
 * Property handler whose accept reads nothing from the reader and only calls visitD11 with the
 * view. Each call to prop() builds a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D11 implements Property {
  private D11() {}

  public static final String NAME = "d11";

  public static final String LOWER_CASE_NAME = "d11";

  public static final int INDEX_ID = 102;

  @Override
  public void accept(View view, /* ignored */ BinReader reader, PropVisitor visitor) {
    visitor.visitD11(view);
  }

  public static Property prop() {
    return new D11();
  }
}
