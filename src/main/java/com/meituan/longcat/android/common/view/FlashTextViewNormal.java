/*
 * Always-on variant of the flashing text view: a three-colour gradient built on the first nonzero
 * width is set on the text paint, and each draw shifts it and schedules the next frame 50 ms
 * later. It has no enable switch, no colour tracking and no way to stop short of detaching the
 * view.
 */
package com.meituan.longcat.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class FlashTextViewNormal extends AppCompatTextView {

    public Matrix shaderMatrix;
    public LinearGradient gradient;
    public int translateX = 0;
    public int viewWidth = 0;

    public FlashTextViewNormal(Context context) {
        this(context, null);
    }

    public FlashTextViewNormal(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FlashTextViewNormal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, android.R.attr.textViewStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (shaderMatrix == null || gradient == null) return;

        // Example at width 300: the step is 20 px and the offset resets to -300 after passing 600;
        // widths below 15 give a step of 0.
        translateX += viewWidth / 15;
        if (translateX > viewWidth * 2) {
            translateX = -viewWidth;
        }

        shaderMatrix.setTranslate(translateX * 1.0f, 0);
        gradient.setLocalMatrix(shaderMatrix);

        // Each frame schedules the next one, keeping the sweep running for as long as the view
        // keeps drawing.
        this.postInvalidateDelayed(50);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        if (w > 0 && shaderMatrix == null) {
            int[] colors = {
                    Color.parseColor("#FF999999"),
                    Color.parseColor("#FFFFFFFF"),
                    Color.parseColor("#FF999999")
            };
            // With null positions the three colours are spread evenly, placing the highlight at
            // the gradient's centre.
            gradient = new LinearGradient(0.0f, 0.0f, 1.0f * viewWidth, 0.0f,
                    colors, null, Shader.TileMode.CLAMP);
            getPaint().setShader(gradient);
            shaderMatrix = new Matrix();
        }
    }
}
