/*
 * Decodes the "transform" property by reading a vector of doubles from the binary reader and
 * passing it, with the view, to the visitor's visitTransform callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Transform implements Property {

  public static final int INDEX_ID = 179;

  public static final String NAME = "transform";

  public static final String LOWER_CASE_NAME = "transform";

  private Transform() {

  }

  public static Property prop() {
    return new Transform();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // The whole vector is read in one call and handed over as a single argument.
    visitor.visitTransform(view, binReader.getVecDouble());
  }
}
