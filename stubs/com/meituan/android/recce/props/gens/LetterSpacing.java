// Stands in for Recce's generated prop "letter-spacing" (index 58): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class LetterSpacing implements Property {
  public static final int INDEX_ID = 58;
  public static final String NAME = "letter-spacing";
  public static final String LOWER_CASE_NAME = "letterSpacing";

  private LetterSpacing() {}

  public static Property prop() {
    return new LetterSpacing();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitLetterSpacing(view, reader.getFloat());
  }
}
