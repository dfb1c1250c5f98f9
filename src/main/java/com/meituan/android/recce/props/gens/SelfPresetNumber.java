/*
 * Decodes the "self-preset-number" property by reading one float from the binary reader and
 * passing it, with the target view, to the visitor's visitSelfPresetNumber callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfPresetNumber implements Property {

  public static final int INDEX_ID = 142;

  public static final String NAME = "self-preset-number";

  public static final String LOWER_CASE_NAME = "selfPresetNumber";

  private SelfPresetNumber() {

  }

  /**
   * Each call returns a new instance; the private constructor leaves this as the only way to get
   * one.
   */
  public static Property prop() {
    return new SelfPresetNumber();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    visitor.visitSelfPresetNumber(view, binReader.getFloat());
  }
}
