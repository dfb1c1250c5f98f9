/*
 * Property handler whose accept reads nothing from the reader and only calls visitD10 with the
 * view. Each call to prop() builds a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D10 implements Property {
  private D10() {}

  public static final String NAME = "d10";

  public static final String LOWER_CASE_NAME = "d10";

  public static final int INDEX_ID = 101;

  @Override
  public void accept(View view, /* ignored */ BinReader reader, PropVisitor visitor) {
    visitor.visitD10(view);
  }

  public static Property prop() {
    return new D10();
  }
}
