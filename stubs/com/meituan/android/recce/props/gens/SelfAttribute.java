// Stands in for Recce's generated prop "self-attribute" (index 128): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfAttribute implements Property {
  public static final int INDEX_ID = 128;
  public static final String NAME = "self-attribute";
  public static final String LOWER_CASE_NAME = "selfAttribute";

  private SelfAttribute() {}

  public static Property prop() {
    return new SelfAttribute();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitSelfAttribute(view, reader.getString());
  }
}
