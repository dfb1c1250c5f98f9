// Stands in for Recce's generated prop "self-preset" (index 122): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfPreset implements Property {
  public static final int INDEX_ID = 122;
  public static final String NAME = "self-preset";
  public static final String LOWER_CASE_NAME = "selfPreset";

  private SelfPreset() {}

  public static Property prop() {
    return new SelfPreset();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitSelfPreset(view, reader.getString());
  }
}
