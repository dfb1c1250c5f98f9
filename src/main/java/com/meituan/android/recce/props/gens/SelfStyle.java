/*
 * Decodes the "self-style" property by reading one string from the binary reader and handing it,
 * with the view, to the visitor's visitSelfStyle callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfStyle implements Property {

  public static final int INDEX_ID = 130;

  public static final String NAME = "self-style";

  public static final String LOWER_CASE_NAME = "selfStyle";

  private SelfStyle() {

  }

  public static Property prop() {
    return new SelfStyle();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // Consumes one string from the reader and forwards it unchanged.
    visitor.visitSelfStyle(view, binReader.getString());
  }
}
