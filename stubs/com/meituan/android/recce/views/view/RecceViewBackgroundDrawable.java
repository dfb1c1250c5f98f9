// Stands in for Recce's view background drawable (color, borders, radii), on React Native's drawable.
package com.meituan.android.recce.views.view;

import android.content.Context;

import com.facebook.react.views.view.ReactViewBackgroundDrawable;

public class RecceViewBackgroundDrawable extends ReactViewBackgroundDrawable {
    public RecceViewBackgroundDrawable(Context context) {
        super(context);
    }
}
