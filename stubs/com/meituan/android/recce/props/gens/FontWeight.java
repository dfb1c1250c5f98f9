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

  private static final String[] CASES = {"normal", "bold", "100", "200", "300", "400", "500", "600", "700", "800", "900"};

  /** The weight's name for a case number: 0 normal, 1 bold, 2 to 10 the numeric weights 100 to 900. */
  public static String caseName(int value) {
    return value >= 0 && value < CASES.length ? CASES[value] : CASES[0];
  }

  public static Property prop() {
    return new FontWeight();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitFontWeight(view, reader.getInt());
  }
}
