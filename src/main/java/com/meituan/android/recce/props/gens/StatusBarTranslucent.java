/*
 * Decodes the "status-bar-translucent" property by reading one boolean from the binary reader and
 * passing it, with the view, to the visitor's visitStatusBarTranslucent callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class StatusBarTranslucent implements Property {

  public static final int INDEX_ID = 160;

  public static final String NAME = "status-bar-translucent";

  public static final String LOWER_CASE_NAME = "statusBarTranslucent";

  private StatusBarTranslucent() {

  }

  public static Property prop() {
    return new StatusBarTranslucent();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // Consumes exactly one boolean from the reader before dispatching to the visitor.
    visitor.visitStatusBarTranslucent(view, binReader.getBool());
  }
}
