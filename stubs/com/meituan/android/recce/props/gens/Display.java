// Stands in for Recce's generated prop "display" (index 13): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Display implements Property {
  public static final int INDEX_ID = 13;
  public static final String NAME = "display";
  public static final String LOWER_CASE_NAME = "display";

  private Display() {}

  public static Property prop() {
    return new Display();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitDisplay(view, reader.getInt());
  }
}
