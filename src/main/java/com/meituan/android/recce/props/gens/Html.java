/*
 * Property with INDEX_ID 204 and a string payload: accept reads it from the reader and forwards it
 * with the view to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Html implements Property {

  public static final String NAME = "html";
  public static final String LOWER_CASE_NAME = "html";

  public static final int INDEX_ID = 204;

  private Html() {
  }

  public static Property prop() {
    return new Html();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // The string goes out unchanged, and no parsing happens here.
    String html = reader.getString();
    visitor.visitHtml(view, html);
  }

}
