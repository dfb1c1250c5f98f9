/*
 * Holds a layout length as a float plus a unit tag from ValueType. It is built either as a plain
 * Point value or from a numeric type code, and it converts only Point values to pixels when asked.
 */
package com.meituan.android.recce.props;

import com.meituan.android.recce.utils.PixelUtil;

public final class YGValueData {
  public enum ValueType {
    Point,
    Percent,
    Auto,
    Pixel,
    Undefined
  };

  public final ValueType type;
  public final float value;

  public YGValueData(float value) {
    this.type = ValueType.Point;
    this.value = value;
  }

  /**
   * Maps the type code as follows: 1 gives Percent, 2 gives Auto, 3 gives Pixel and 4 gives
   * Undefined. Code 0, and any other byte, falls back to Point.
   */
  public YGValueData(float value, byte t) {
    switch (t) {
      case 1:
        this.type = ValueType.Percent;
        break;
      case 2:
        this.type = ValueType.Auto;
        break;
      case 3:
        this.type = ValueType.Pixel;
        break;
      case 4:
        this.type = ValueType.Undefined;
        break;
      default:
        this.type = ValueType.Point;
        break;
    }
    this.value = value;
  }

  public final boolean isAuto() {
    return this.type == ValueType.Auto;
  }

  /**
   * Only Point values go through PixelUtil.dpToPx. Every other type returns the stored number
   * unchanged, so a Percent value of 50 resolves to 50.
   */
  public final float resolve() {
    float f = this.value;
    return this.isPoint() ? PixelUtil.dpToPx(f) : f;
  }

  public final boolean isPercent() {
    return this.type == ValueType.Percent;
  }

  public final boolean isPoint() {
    return this.type == ValueType.Point;
  }
}
