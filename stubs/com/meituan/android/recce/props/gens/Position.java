// Stands in for Recce's generated prop "position" (index 45): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Position implements Property {
  public static final int INDEX_ID = 45;
  public static final String NAME = "position";
  public static final String LOWER_CASE_NAME = "position";

  private Position() {}

  public static Property prop() {
    return new Position();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitPosition(view, reader.getInt());
  }
}
