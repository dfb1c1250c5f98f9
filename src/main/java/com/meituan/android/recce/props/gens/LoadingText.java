/*
 * Property with INDEX_ID 177 carrying a string: accept reads it and passes it with the view to the
 * visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class LoadingText implements Property {

  /**
   * NAME is hyphenated; LOWER_CASE_NAME is its camel-case form.
   */
  public static final String NAME = "loading-text";
  public static final String LOWER_CASE_NAME = "loadingText";

  public static final int INDEX_ID = 177;

  private LoadingText() {
  }

  public static Property prop() {
    return new LoadingText();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    String loadingText = reader.getString();
    visitor.visitLoadingText(view, loadingText);
  }

}
