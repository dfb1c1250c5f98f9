// Stands in for the effects SDK's draw commands: clip to rounded corners, and a halo stroke around the bounds.
package com.sankuai.waimai.irmo.render.bean.anim.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class BaseAnimUpdateCommands {
    public static class CornerDrawUpdateCommand {
        public BaseAnimDatas.CornerData data;

        public void update(BaseAnimDatas.CornerData data) {
            this.data = data;
        }

        public void draw(Canvas canvas) {
            if (data == null || data.rect == null || data.radii == null) {
                return;
            }
            Path path = new Path();
            path.addRoundRect(data.rect, data.radii, Path.Direction.CW);
            canvas.clipPath(path);
        }
    }

    public static class HaloDrawUpdateCommand {
        public BaseAnimDatas.HaloData data;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public void update(BaseAnimDatas.HaloData data) {
            this.data = data;
        }

        public void draw(Canvas canvas) {
            if (data == null || data.rect == null || data.size <= 0) {
                return;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(data.color);
            paint.setStrokeWidth(data.size);
            Path path = new Path();
            if (data.radii != null) {
                path.addRoundRect(data.rect, data.radii, Path.Direction.CW);
            } else {
                path.addRect(data.rect, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
