// Stands in for Recce's generated prop "justify-content" (index 21): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class JustifyContent implements Property {
  public static final int INDEX_ID = 21;
  public static final String NAME = "justify-content";
  public static final String LOWER_CASE_NAME = "justifyContent";

  private JustifyContent() {}

  public static Property prop() {
    return new JustifyContent();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitJustifyContent(view, reader.getInt());
  }
}
