/*
 * Draws a box shadow directly on each draw call, filling a rounded rectangle in the shadow color
 * with a paint shadow layer that blurs and offsets it.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class ShadowCommand implements DrawCommand {
    public Path path;
    public Paint paint;
    public BoxShadow shadow;

    public ShadowCommand(BoxShadow shadow, int width, int height, float[] radii) {
        this.shadow = shadow;
        this.paint = new Paint();
        this.paint.setColor(shadow.color);
        this.paint.setAntiAlias(true);
        this.paint.setShadowLayer(this.shadow.blurRadius, this.shadow.offsetX, this.shadow.offsetY, this.shadow.color);
        // The rect is inset by the offsets on both sides: width 100 with offsetX 4 gives left 4
        // and right 96. A blur radius of 0 removes the shadow layer, leaving only the filled
        // shape.
        RectF viewBounds = new RectF(this.shadow.offsetX, this.shadow.offsetY, width - this.shadow.offsetX, height - this.shadow.offsetY);
        this.path = new Path();
        this.path.addRoundRect(viewBounds, radii, Path.Direction.CW);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
