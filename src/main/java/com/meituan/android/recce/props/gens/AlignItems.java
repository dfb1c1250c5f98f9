/*
 * Property handler for an enumerated alignment. accept reads a signed LEB128 integer and passes
 * the raw code to visitAlignItems. The constants from 0 to 5 line up with CaseNames by index.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AlignItems implements Property {
  private AlignItems() {}

  public static final String NAME = "align-items";

  public static final String LOWER_CASE_NAME = "alignItems";

  public static final int INDEX_ID = 5;

  public static final int Auto = 0;
  public static final int FlexStart = 1;
  public static final int Center = 2;
  public static final int FlexEnd = 3;
  public static final int Stretch = 4;
  public static final int Baseline = 5;

  public static final String[] CaseNames = new String[] {
    "auto",
    "flex-start",
    "center",
    "flex-end",
    "stretch",
    "baseline",
  };

  /**
   * Indexes CaseNames with the code, so 3 gives "flex-end" and 5 gives "baseline". A code of 6 or
   * more returns null.
   */
  public static String caseName(int k) {
    return k < CaseNames.length ? CaseNames[k] : null;
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAlignItems(view, reader.getIntSignedLeb128());
  }

  public static Property prop() {
    return new AlignItems();
  }
}
