/*
 * Property handler whose accept reads nothing from the reader and only calls visitD12 with the
 * view. Each call to prop() builds a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class D12 implements Property {
  private D12() {}

  public static final String NAME = "d12";

  public static final String LOWER_CASE_NAME = "d12";

  public static final int INDEX_ID = 103;

  @Override
  public void accept(View view, /* ignored */ BinReader reader, PropVisitor visitor) {
    visitor.visitD12(view);
  }

  public static Property prop() {
    return new D12();
  }
}
