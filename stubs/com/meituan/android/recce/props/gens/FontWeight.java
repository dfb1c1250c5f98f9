// Stands in for Recce's generated prop "font-weight" (index 57): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class FontWeight implements Property {
  public static final int INDEX_ID = 57;
  public static final String NAME = "font-weight";
  public static final String LOWER_CASE_NAME = "fontWeight";

  private FontWeight() {}

  public static Property prop() {
    return new FontWeight();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitFontWeight(view, reader.getInt());
  }
}
