// Stands in for Recce's generated prop "background-color" (index 65): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BackgroundColor implements Property {
  public static final int INDEX_ID = 65;
  public static final String NAME = "background-color";
  public static final String LOWER_CASE_NAME = "backgroundColor";

  private BackgroundColor() {}

  public static Property prop() {
    return new BackgroundColor();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBackgroundColor(view, reader.getInt());
  }
}
