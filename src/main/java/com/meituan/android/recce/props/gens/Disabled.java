/*
 * Property with INDEX_ID 169 holding a boolean: accept reads one bool from the reader and forwards
 * it with the view to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Disabled implements Property {

  public static final String NAME = "disabled";
  public static final String LOWER_CASE_NAME = "disabled";

  public static final int INDEX_ID = 169;

  private Disabled() {
  }

  public static Property prop() {
    return new Disabled();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // One bool is the whole payload here.
    boolean disabled = reader.getBool();
    visitor.visitDisabled(view, disabled);
  }

}
