// Stands in for Recce's generated prop "backface-visibility" (index 64): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BackfaceVisibility implements Property {
  public static final int INDEX_ID = 64;
  public static final String NAME = "backface-visibility";
  public static final String LOWER_CASE_NAME = "backfaceVisibility";

  private BackfaceVisibility() {}

  public static Property prop() {
    return new BackfaceVisibility();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBackfaceVisibility(view, reader.getInt());
  }
}
