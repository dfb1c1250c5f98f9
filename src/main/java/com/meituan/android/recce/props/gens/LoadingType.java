/*
 * Property with INDEX_ID 176 holding a case value, which accept reads as a signed LEB128 int and
 * forwards to the visitor without mapping it; caseName turns an index into its text.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class LoadingType implements Property {

  public static final String NAME = "loading-type";
  public static final String LOWER_CASE_NAME = "loadingType";

  public static final int INDEX_ID = 176;
  
  public static final int Icon = 0;

  public static final int TextIcon = 1;

  /**
   * The entries line up with Icon (0) and TextIcon (1).
   */
  public static final String[] CaseNames = {"icon", "text-icon", };

  public static String caseName(int caseIndex) {
    // For example, 1 gives "text-icon", while 2 or more gives null.
    return caseIndex < CaseNames.length ? CaseNames[caseIndex] : null;
  }

  private LoadingType() {
  }

  public static Property prop() {
    return new LoadingType();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    int loadingType = reader.getIntSignedLeb128();
    visitor.visitLoadingType(view, loadingType);
  }

}
