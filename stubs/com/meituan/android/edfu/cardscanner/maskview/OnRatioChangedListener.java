// Stands in for the card scanner's zoom listener; true when the new ratio was taken.
package com.meituan.android.edfu.cardscanner.maskview;

public interface OnRatioChangedListener {
    boolean onRatioChanged(float ratio);
}
