// Stands in for Recce's generated prop "border-end-width" (index 8): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderEndWidth implements Property {
  public static final int INDEX_ID = 8;
  public static final String NAME = "border-end-width";
  public static final String LOWER_CASE_NAME = "borderEndWidth";

  private BorderEndWidth() {}

  public static Property prop() {
    return new BorderEndWidth();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderEndWidth(view, reader.getFloat());
  }
}
