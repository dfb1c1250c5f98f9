/*
 * Property handler whose accept reads nothing from the reader and only calls visitD1 with the
 * view. Each call to prop() builds a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D1 implements Property {
  private D1() {}

  public static final String NAME = "d1";

  public static final String LOWER_CASE_NAME = "d1";

  public static final int INDEX_ID = 92;

  @Override
  public void accept(View view, /* ignored */ BinReader reader, PropVisitor visitor) {
    visitor.visitD1(view);
  }

  public static Property prop() {
    return new D1();
  }
}
