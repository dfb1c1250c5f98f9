// Stands in for Recce's generated prop "pressed-background-color" (index 88): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class PressedBackgroundColor implements Property {
  public static final int INDEX_ID = 88;
  public static final String NAME = "pressed-background-color";
  public static final String LOWER_CASE_NAME = "pressedBackgroundColor";

  private PressedBackgroundColor() {}

  public static Property prop() {
    return new PressedBackgroundColor();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitPressedBackgroundColor(view, reader.getInt());
  }
}
