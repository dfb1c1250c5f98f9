/*
 * Property with INDEX_ID 0 and a string payload, which is read from the reader and handed with the
 * view to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Data implements Property {

  public static final String NAME = "data";
  public static final String LOWER_CASE_NAME = "data";

  public static final int INDEX_ID = 0;

  private Data() {
  }

  public static Property prop() {
    return new Data();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // The read happens before the visitor call, so the callback receives the decoded string.
    String data = reader.getString();
    visitor.visitData(view, data);
  }

}
