/*
 * Decodes the "start-anim" property by reading one boolean from the binary reader and passing it,
 * with the view, to the visitor's visitStartAnim callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class StartAnim implements Property {

  public static final int INDEX_ID = 167;

  public static final String NAME = "start-anim";

  public static final String LOWER_CASE_NAME = "startAnim";

  private StartAnim() {

  }

  /**
   * Each call returns a new instance; the private constructor allows no other way.
   */
  public static Property prop() {
    return new StartAnim();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    visitor.visitStartAnim(view, binReader.getBool());
  }
}
