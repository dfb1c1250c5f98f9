// Stands in for Recce's generated prop "self-property" (index 129): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfProperty implements Property {
  public static final int INDEX_ID = 129;
  public static final String NAME = "self-property";
  public static final String LOWER_CASE_NAME = "selfProperty";

  private SelfProperty() {}

  public static Property prop() {
    return new SelfProperty();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitSelfProperty(view, reader.getString());
  }
}
