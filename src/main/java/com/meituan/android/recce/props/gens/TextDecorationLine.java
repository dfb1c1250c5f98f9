/*
 * Decodes the "text-decoration-line" property as a signed LEB128 integer and passes it to
 * visitTextDecorationLine; the constants and CaseNames map that integer to its name.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class TextDecorationLine implements Property {

  public static final int INDEX_ID = 178;

  public static final String NAME = "text-decoration-line";

  public static final String LOWER_CASE_NAME = "textDecorationLine";

  /**
   * Each constant equals the index of its name in CaseNames, so reordering either one breaks
   * caseName.
   */
  public static final int LineThrough = 0;

  public static final int Underline = 1;

  public static final String[] CaseNames = {"line-through", "underline"};

  /**
   * Returns the name at that position, for example caseName(1) gives "underline", and returns null
   * once index reaches the array length, such as 2.
   */
  public static String caseName(int index) {
    return index < CaseNames.length ? CaseNames[index] : null;
  }

  private TextDecorationLine() {

  }

  public static Property prop() {
    return new TextDecorationLine();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // The raw integer goes to the visitor unchecked against the constants.
    visitor.visitTextDecorationLine(view, binReader.getIntSignedLeb128());
  }
}
