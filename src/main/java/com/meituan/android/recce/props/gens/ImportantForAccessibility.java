/*
 * Property with INDEX_ID 197 holding a case value, which accept reads as a signed LEB128 int and
 * passes to the visitor without mapping it; caseName turns a case index into its text through
 * CaseNames.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class ImportantForAccessibility implements Property {

  public static final String NAME = "important-for-accessibility";
  public static final String LOWER_CASE_NAME = "importantForAccessibility";

  public static final int INDEX_ID = 197;
  
  public static final int Auto = 0;

  public static final int Yes = 1;

  public static final int No = 2;

  public static final int NoHideDescendants = 3;

  /**
   * The entry order must match the constants Auto through NoHideDescendants.
   */
  public static final String[] CaseNames = {"auto", "yes", "no", "no-hide-descendants", };

  public static String caseName(int caseIndex) {
    // Indices at or past the array length give null; for example, 3 returns "no-hide-descendants"
    // and 4 returns null.
    return caseIndex < CaseNames.length ? CaseNames[caseIndex] : null;
  }

  private ImportantForAccessibility() {
  }

  public static Property prop() {
    return new ImportantForAccessibility();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    int importantForAccessibility = reader.getIntSignedLeb128();
    visitor.visitImportantForAccessibility(view, importantForAccessibility);
  }

}
