// Stands in for Recce's generated prop "text-transform" (index 63): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class TextTransform implements Property {
  public static final int INDEX_ID = 63;
  public static final String NAME = "text-transform";
  public static final String LOWER_CASE_NAME = "textTransform";

  private TextTransform() {}

  public static Property prop() {
    return new TextTransform();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitTextTransform(view, reader.getInt());
  }
}
