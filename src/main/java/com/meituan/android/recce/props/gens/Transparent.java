/*
 * Decodes the "transparent" property by reading one boolean from the binary reader and passing it,
 * with the view, to the visitor's visitTransparent callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Transparent implements Property {

  public static final int INDEX_ID = 159;

  public static final String NAME = "transparent";

  public static final String LOWER_CASE_NAME = "transparent";

  private Transparent() {

  }

  /**
   * Returns a new instance on every call, since the constructor is private.
   */
  public static Property prop() {
    return new Transparent();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    visitor.visitTransparent(view, binReader.getBool());
  }
}
