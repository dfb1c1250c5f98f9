/*
 * Property with INDEX_ID 90 carrying a boolean, which accept reads and forwards with the view to
 * the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Enable implements Property {

  public static final String NAME = "enable";
  public static final String LOWER_CASE_NAME = "enable";

  public static final int INDEX_ID = 90;

  private Enable() {
  }

  public static Property prop() {
    return new Enable();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // A single bool is the only value read for this property.
    boolean enable = reader.getBool();
    visitor.visitEnable(view, enable);
  }

}
