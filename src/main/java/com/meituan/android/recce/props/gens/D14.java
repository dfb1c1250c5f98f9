/*
 * Declares a property with no payload and INDEX_ID 105; its accept only hands the view to the
 * visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D14 implements Property {

  public static final String NAME = "d14";
  public static final String LOWER_CASE_NAME = "d14";

  public static final int INDEX_ID = 105;

  private D14() {
  }

  public static Property prop() {
    return new D14();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    // The reader is never touched, so its position is unchanged.
    visitor.visitD14(view);
  }

}
