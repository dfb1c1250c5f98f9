/*
 * Property with INDEX_ID 175 and a string payload: accept reads the string and passes it, with the
 * view, to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class FontFamily implements Property {

  /**
   * The hyphenated NAME pairs with the camel-case LOWER_CASE_NAME for the same property.
   */
  public static final String NAME = "font-family";
  public static final String LOWER_CASE_NAME = "fontFamily";

  public static final int INDEX_ID = 175;

  private FontFamily() {
  }

  public static Property prop() {
    return new FontFamily();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    String fontFamily = reader.getString();
    visitor.visitFontFamily(view, fontFamily);
  }

}
