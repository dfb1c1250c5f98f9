/*
 * Decodes the "self-usual" property by reading one string from the binary reader and passing it,
 * with the view, to the visitor's visitSelfUsual callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfUsual implements Property {

  public static final int INDEX_ID = 126;

  public static final String NAME = "self-usual";

  public static final String LOWER_CASE_NAME = "selfUsual";

  private SelfUsual() {

  }

  /**
   * Returns a new instance per call, as the constructor is private.
   */
  public static Property prop() {
    return new SelfUsual();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    visitor.visitSelfUsual(view, binReader.getString());
  }
}
