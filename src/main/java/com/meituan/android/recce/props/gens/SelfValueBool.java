/*
 * Decodes the "self-value-bool" property by reading one boolean from the binary reader and passing
 * it, with the view, to the visitor's visitSelfValueBool callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfValueBool implements Property {

  public static final int INDEX_ID = 141;

  public static final String NAME = "self-value-bool";

  public static final String LOWER_CASE_NAME = "selfValueBool";

  private SelfValueBool() {

  }

  public static Property prop() {
    return new SelfValueBool();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // Consumes exactly one boolean from the reader before dispatching.
    visitor.visitSelfValueBool(view, binReader.getBool());
  }
}
