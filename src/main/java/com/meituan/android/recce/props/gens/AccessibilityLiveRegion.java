/*
 * Property handler for a three-way enumerated value. accept reads a signed LEB128 integer and
 * passes it, unmapped, to visitAccessibilityLiveRegion. The int constants and CaseNames let
 * callers turn that code into a name.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AccessibilityLiveRegion implements Property {
  private AccessibilityLiveRegion() {}

  public static final String NAME = "accessibility-live-region";

  public static final String LOWER_CASE_NAME = "accessibilityLiveRegion";

  public static final int INDEX_ID = 196;

  public static final int None = 0;
  public static final int Polite = 1;
  public static final int Assertive = 2;

  /**
   * The entries are in constant order, so each index matches the int constant above it: index 2 is
   * "assertive".
   */
  public static final String[] CaseNames = new String[] {
    "none",
    "polite",
    "assertive",
  };

  /**
   * For a code that falls inside CaseNames this returns the lowercase name, so 1 gives "polite". A
   * code of 3 or more gives null.
   */
  public static String caseName(int k) {
    return k < CaseNames.length ? CaseNames[k] : null;
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAccessibilityLiveRegion(view, reader.getIntSignedLeb128());
  }

  public static Property prop() {
    return new AccessibilityLiveRegion();
  }
}
