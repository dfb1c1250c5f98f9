/*
 * Property with INDEX_ID 86 and a float payload: accept reads one float and passes it with the
 * view to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Elevation implements Property {

  public static final String NAME = "elevation";
  public static final String LOWER_CASE_NAME = "elevation";

  public static final int INDEX_ID = 86;

  private Elevation() {
  }

  public static Property prop() {
    return new Elevation();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // The float is passed on as read, with no scaling or unit attached.
    float elevation = reader.getFloat();
    visitor.visitElevation(view, elevation);
  }

}
