/*
 * Decodes the "self-usual-bool" property by reading one boolean from the binary reader and passing
 * it, with the view, to the visitor's visitSelfUsualBool callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfUsualBool implements Property {

  public static final int INDEX_ID = 136;

  public static final String NAME = "self-usual-bool";

  public static final String LOWER_CASE_NAME = "selfUsualBool";

  private SelfUsualBool() {

  }

  public static Property prop() {
    return new SelfUsualBool();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // Consumes one boolean from the reader and forwards it unchanged.
    visitor.visitSelfUsualBool(view, binReader.getBool());
  }
}
