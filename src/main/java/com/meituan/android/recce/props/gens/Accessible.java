/*
 * Property handler that reads one value with getBool and forwards it with the view to
 * visitAccessible. Each call to prop() returns a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Accessible implements Property {
  private Accessible() {}

  public static final String NAME = "accessible";

  public static final String LOWER_CASE_NAME = "accessible";

  public static final int INDEX_ID = 184;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAccessible(view, reader.getBool());
  }

  public static Property prop() {
    return new Accessible();
  }
}
