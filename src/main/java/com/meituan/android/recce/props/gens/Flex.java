package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Flex implements Property {

  public static final String NAME = "flex";
  public static final String LOWER_CASE_NAME = "flex";

  public static final int INDEX_ID = 14;

  private Flex() {
  }

  public static Property prop() {
    return new Flex();
  }

  /**
   * Consumes one float from the reader and forwards it unchanged; no range check is applied here.
   */
  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    float flex = reader.getFloat();
    visitor.visitFlex(view, flex);
  }

}
