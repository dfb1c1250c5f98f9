// Stands in for Recce's generated prop "border-bottom-color" (index 66): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderBottomColor implements Property {
  public static final int INDEX_ID = 66;
  public static final String NAME = "border-bottom-color";
  public static final String LOWER_CASE_NAME = "borderBottomColor";

  private BorderBottomColor() {}

  public static Property prop() {
    return new BorderBottomColor();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderBottomColor(view, reader.getInt());
  }
}
