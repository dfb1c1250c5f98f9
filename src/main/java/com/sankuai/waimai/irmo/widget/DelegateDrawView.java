/*
 * A view group that runs a halo command before its children are drawn and a corner command before
 * each child, taking both commands from a DelegateDrawHelper. Layout copies the first child's
 * frame into the helper's bounds, which the helper's data objects share. Throwables raised while
 * drawing are caught and passed to the optional error listener. Alpha and background colour set on
 * the group are also copied onto every child.
 */
package com.sankuai.waimai.irmo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.waimai.irmo.render.bean.anim.IrmoAnimationDelegate;

public class DelegateDrawView extends ViewGroup {
    public final DelegateDrawHelper drawHelper;

    public IrmoAnimationDelegate.Observer<Throwable> errorListener;

    public DelegateDrawView(Context context) {
        super(context, null, -1);
        this.drawHelper = new DelegateDrawHelper();

        // Below API 28 the view is drawn through a software layer, so the commands draw on a
        // software canvas.
        if (Build.VERSION.SDK_INT < 28) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setErrorListener(IrmoAnimationDelegate.Observer<Throwable> errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        //边界全为0时不处理
        if (l == 0 && t == 0 && r == 0 && b == 0) {
            return;
        }
        // Only the first child defines the bounds, and any other children are ignored. Children
        // are not positioned here; their current edges are read as they are.
        final int count = getChildCount();
        if (count > 0) {
            View child = getChildAt(0);
            if (child != null) {
                // bounds is a public field and may have been set to null, so it is recreated
                // before writing.
                if (this.drawHelper.bounds == null) {
                    this.drawHelper.bounds = new RectF();
                }
                // The fields are written in place rather than replaced, so the data objects that
                // hold this same RectF see the new frame without another apply call.
                this.drawHelper.bounds.left = child.getLeft();
                this.drawHelper.bounds.top = child.getTop();
                this.drawHelper.bounds.right = child.getRight();
                this.drawHelper.bounds.bottom = child.getBottom();
                Log.d("IRMO_BASE_ANIM", "rect: " + this.drawHelper.bounds.toString());
            }
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        try {
            if (drawHelper.haloDrawCommand != null) {
                drawHelper.haloDrawCommand.draw(canvas);
            }
            // The save and restore calls bracket the children's drawing, so canvas changes made
            // while drawing them do not carry past this point.
            canvas.save();
            super.dispatchDraw(canvas);
            canvas.restore();
        } catch (Throwable throwable) {
            // With no listener set, the error is dropped and the rest of this frame's drawing is
            // skipped.
            if (errorListener != null) {
                errorListener.onMsg(throwable);
            }
        }
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        try {
            if (drawHelper.cornerDrawCommand != null) {
                drawHelper.cornerDrawCommand.draw(canvas);
            }
            return super.drawChild(canvas, child, drawingTime);
        } catch (Throwable throwable) {
            if (errorListener != null) {
                errorListener.onMsg(throwable);
            }
            // Returning false reports that no invalidate was issued for this child.
            return false;
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // For example, setAlpha(0.5f) sets 0.5 on the group and then on each child in turn.
            child.setAlpha(alpha);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child is also given the same colour, so it paints that colour over its own
            // area.
            child.setBackgroundColor(color);
        }
    }
}
