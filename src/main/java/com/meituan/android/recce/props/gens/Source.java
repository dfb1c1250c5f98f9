/*
 * Decodes the "source" property by reading one string from the binary reader and passing it, with
 * the view, to the visitor's visitSource callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Source implements Property {

  public static final int INDEX_ID = 3;

  public static final String NAME = "source";

  public static final String LOWER_CASE_NAME = "source";

  private Source() {

  }

  public static Property prop() {
    return new Source();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // Consumes one string from the reader and forwards it unchanged.
    visitor.visitSource(view, binReader.getString());
  }
}
