/*
 * Decodes the "text-align-vertical" property as a signed LEB128 integer and passes it to
 * visitTextAlignVertical; the constants and CaseNames map that integer to its name.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class TextAlignVertical implements Property {

  public static final int INDEX_ID = 182;

  public static final String NAME = "text-align-vertical";

  public static final String LOWER_CASE_NAME = "textAlignVertical";

  /**
   * Each constant equals the position of its name in CaseNames, so the two must be kept in step
   * when cases are added.
   */
  public static final int Auto = 0;

  public static final int Top = 1;

  public static final int Bottom = 2;

  public static final int Center = 3;

  public static final String[] CaseNames = {"auto", "top", "bottom", "center"};

  /**
   * Looks the name up by position, for example caseName(2) gives "bottom", and returns null for
   * any index at or past the array length, such as 4.
   */
  public static String caseName(int index) {
    return index < CaseNames.length ? CaseNames[index] : null;
  }

  private TextAlignVertical() {

  }

  public static Property prop() {
    return new TextAlignVertical();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // Passes the raw decoded integer on, without checking that it matches one of the constants
    // above.
    visitor.visitTextAlignVertical(view, binReader.getIntSignedLeb128());
  }
}
