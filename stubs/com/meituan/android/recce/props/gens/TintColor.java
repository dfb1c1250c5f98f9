// Stands in for Recce's generated prop "tint-color" (index 2): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class TintColor implements Property {
  public static final int INDEX_ID = 2;
  public static final String NAME = "tint-color";
  public static final String LOWER_CASE_NAME = "tintColor";

  private TintColor() {}

  public static Property prop() {
    return new TintColor();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitTintColor(view, reader.getInt());
  }
}
