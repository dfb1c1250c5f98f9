/*
 * Property with INDEX_ID 91 carrying a boolean, which accept reads and hands with the view to the
 * visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class IsShow implements Property {

  /**
   * NAME is hyphenated and LOWER_CASE_NAME is camel-case.
   */
  public static final String NAME = "is-show";
  public static final String LOWER_CASE_NAME = "isShow";

  public static final int INDEX_ID = 91;

  private IsShow() {
  }

  public static Property prop() {
    return new IsShow();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // One bool is the entire payload.
    boolean isShow = reader.getBool();
    visitor.visitIsShow(view, isShow);
  }

}
