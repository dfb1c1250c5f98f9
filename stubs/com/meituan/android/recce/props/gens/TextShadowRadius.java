// Stands in for Recce's generated prop "text-shadow-radius" (index 62): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class TextShadowRadius implements Property {
  public static final int INDEX_ID = 62;
  public static final String NAME = "text-shadow-radius";
  public static final String LOWER_CASE_NAME = "textShadowRadius";

  private TextShadowRadius() {}

  public static Property prop() {
    return new TextShadowRadius();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitTextShadowRadius(view, reader.getFloat());
  }
}
