/*
 * Decodes the "self-style-bool" property by reading one boolean from the binary reader and handing
 * it, with the view, to the visitor's visitSelfStyleBool callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfStyleBool implements Property {

  public static final int INDEX_ID = 140;

  public static final String NAME = "self-style-bool";

  public static final String LOWER_CASE_NAME = "selfStyleBool";

  private SelfStyleBool() {

  }

  /**
   * Each call builds a new instance; the private constructor allows no other way.
   */
  public static Property prop() {
    return new SelfStyleBool();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    visitor.visitSelfStyleBool(view, binReader.getBool());
  }
}
