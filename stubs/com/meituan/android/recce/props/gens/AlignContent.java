// Stands in for Recce's generated prop "align-content" (index 4): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AlignContent implements Property {
  public static final int INDEX_ID = 4;
  public static final String NAME = "align-content";
  public static final String LOWER_CASE_NAME = "alignContent";

  private AlignContent() {}

  public static Property prop() {
    return new AlignContent();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAlignContent(view, reader.getInt());
  }
}
