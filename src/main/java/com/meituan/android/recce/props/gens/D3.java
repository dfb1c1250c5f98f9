/*
 * Payload-free property with INDEX_ID 94; accept routes only the view to the visitor's callback
 * for it.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D3 implements Property {

  public static final String NAME = "d3";
  public static final String LOWER_CASE_NAME = "d3";

  public static final int INDEX_ID = 94;

  private D3() {
  }

  /**
   * Returns a new instance on every call; the constructor is private.
   */
  public static Property prop() {
    return new D3();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitD3(view);
  }

}
