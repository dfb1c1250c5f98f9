// Stands in for the effects SDK's scratch-card view (a renderer): holds its settings and draws the mask; rubbing is not simulated.
package com.sankuai.waimai.irmo.render.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class IrmoScratchCardView extends View {
    public interface ScratchCardListener {
        void onTouchDown(boolean isRubbing);

        void onTouchUp();

        void onClearFinish();
    }

    public Drawable maskDrawable;
    public float touchWidth;
    public float clearPercent;
    public long animDuration;
    public ScratchCardListener listener;

    public IrmoScratchCardView(Context context) {
        super(context);
    }

    public void setTouchWidth(float touchWidth) {
        this.touchWidth = touchWidth;
    }

    public void setClearPercent(float clearPercent) {
        this.clearPercent = clearPercent;
    }

    public void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
    }

    public void setScratchCardListener(ScratchCardListener listener) {
        this.listener = listener;
    }

    public void prepareMask(int width, int height) {
        if (maskDrawable != null) {
            maskDrawable.setBounds(0, 0, width, height);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskDrawable != null) {
            maskDrawable.draw(canvas);
        }
    }
}
