// Stands in for Recce's generated prop "self-define" (index 125): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfDefine implements Property {
  public static final int INDEX_ID = 125;
  public static final String NAME = "self-define";
  public static final String LOWER_CASE_NAME = "selfDefine";

  private SelfDefine() {}

  public static Property prop() {
    return new SelfDefine();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitSelfDefine(view, reader.getString());
  }
}
