/*
 * A plain View whose onDraw adds nothing to the base View, holding only an invalidate callback set
 * through setOnInvalidateListener.
 */
package com.sankuai.eh.plugins.skeleton.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class EHShimmerView extends View {
    public interface OnInvalidateListener {
        void onInvalidate();
    }

    public OnInvalidateListener invalidateListener;

    public EHShimmerView(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setOnInvalidateListener(OnInvalidateListener listener) {
        invalidateListener = listener;
    }
}
