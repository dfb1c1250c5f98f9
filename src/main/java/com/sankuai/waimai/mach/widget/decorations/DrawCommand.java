/*
 * A single drawing operation that decorations replay onto a canvas whenever a view draws.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Canvas;

public interface DrawCommand {

    void draw(Canvas canvas);
}
