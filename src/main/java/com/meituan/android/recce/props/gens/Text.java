/*
 * Decodes the "text" property by reading one string from the binary reader and passing it, with
 * the view, to the visitor's visitText callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Text implements Property {

  public static final int INDEX_ID = 51;

  public static final String NAME = "text";

  public static final String LOWER_CASE_NAME = "text";

  private Text() {

  }

  public static Property prop() {
    return new Text();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // Consumes one string from the reader and forwards it unchanged.
    visitor.visitText(view, binReader.getString());
  }
}
