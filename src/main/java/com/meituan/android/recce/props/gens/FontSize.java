/*
 * Property with INDEX_ID 55 carrying one float, which accept reads and forwards with the view to
 * the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class FontSize implements Property {

  public static final String NAME = "font-size";
  public static final String LOWER_CASE_NAME = "fontSize";

  public static final int INDEX_ID = 55;

  private FontSize() {
  }

  public static Property prop() {
    return new FontSize();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // The float goes to the visitor as read, without conversion here.
    float fontSize = reader.getFloat();
    visitor.visitFontSize(view, fontSize);
  }

}
