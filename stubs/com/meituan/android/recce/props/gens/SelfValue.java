// Stands in for Recce's generated prop "self-value" (index 131): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfValue implements Property {
  public static final int INDEX_ID = 131;
  public static final String NAME = "self-value";
  public static final String LOWER_CASE_NAME = "selfValue";

  private SelfValue() {}

  public static Property prop() {
    return new SelfValue();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitSelfValue(view, reader.getString());
  }
}
