/*
 * Property with INDEX_ID 183 holding a boolean: accept reads one bool and passes it with the view
 * to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class IncludeFontPadding implements Property {

  /**
   * NAME is hyphenated; LOWER_CASE_NAME is its camel-case variant.
   */
  public static final String NAME = "include-font-padding";
  public static final String LOWER_CASE_NAME = "includeFontPadding";

  public static final int INDEX_ID = 183;

  private IncludeFontPadding() {
  }

  public static Property prop() {
    return new IncludeFontPadding();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    boolean includeFontPadding = reader.getBool();
    visitor.visitIncludeFontPadding(view, includeFontPadding);
  }

}
