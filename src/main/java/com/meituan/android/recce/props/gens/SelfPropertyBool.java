/*
 * Decodes the "self-property-bool" property by reading one boolean from the binary reader and
 * passing it, with the view, to the visitor's visitSelfPropertyBool callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfPropertyBool implements Property {

  public static final int INDEX_ID = 139;

  public static final String NAME = "self-property-bool";

  public static final String LOWER_CASE_NAME = "selfPropertyBool";

  private SelfPropertyBool() {

  }

  public static Property prop() {
    return new SelfPropertyBool();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // Consumes exactly one boolean from the reader before dispatching to the visitor.
    visitor.visitSelfPropertyBool(view, binReader.getBool());
  }
}
