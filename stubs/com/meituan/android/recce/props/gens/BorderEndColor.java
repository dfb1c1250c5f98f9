// Stands in for Recce's generated prop "border-end-color" (index 73): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderEndColor implements Property {
  public static final int INDEX_ID = 73;
  public static final String NAME = "border-end-color";
  public static final String LOWER_CASE_NAME = "borderEndColor";

  private BorderEndColor() {}

  public static Property prop() {
    return new BorderEndColor();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderEndColor(view, reader.getInt());
  }
}
