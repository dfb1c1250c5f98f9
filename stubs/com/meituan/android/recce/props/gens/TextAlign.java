// Stands in for Recce's generated prop "text-align" (index 60): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class TextAlign implements Property {
  public static final int INDEX_ID = 60;
  public static final String NAME = "text-align";
  public static final String LOWER_CASE_NAME = "textAlign";

  private TextAlign() {}

  public static Property prop() {
    return new TextAlign();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitTextAlign(view, reader.getInt());
  }
}
