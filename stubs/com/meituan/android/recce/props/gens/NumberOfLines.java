// Stands in for Recce's generated prop "number-of-lines" (index 52): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class NumberOfLines implements Property {
  public static final int INDEX_ID = 52;
  public static final String NAME = "number-of-lines";
  public static final String LOWER_CASE_NAME = "numberOfLines";

  private NumberOfLines() {}

  public static Property prop() {
    return new NumberOfLines();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitNumberOfLines(view, reader.getInt());
  }
}
