/*
 * Parses a box-shadow list of strings (offsetX, offsetY, optional blur radius, optional color)
 * into integer pixel fields; two shadows are equal when all four fields match.
 */
package com.sankuai.waimai.mach.widget.decorations;

import com.sankuai.waimai.mach.utils.UiUtil;

public class BoxShadow {
    public int offsetX;
    public int offsetY;
    public int blurRadius = 0;
    public int color = 0xFF000000;

    /**
     * raw needs at least two entries. A dimension that fails to parse becomes 0, because each
     * finally block assigns whatever value was reached, and fractions are truncated, so a parsed
     * 2.7 becomes 2. The color is read only when a blur is present, and a color parse failure is
     * not caught here.
     */
    public BoxShadow(String[] raw) {
        String c = raw[0];
        float f = 0;
        try {
            f = UiUtil.parseDimension(c);
        } catch (Exception e) {
        } finally {
            this.offsetX = ((int) f);
        }
        c = raw[1];
        float a = 0;
        try {
            a = UiUtil.parseDimension(c);
        } catch (Exception e) {
        } finally {
            this.offsetY = ((int) a);
        }
        if(raw.length > 2) {
            float blur = 0;
            c = raw[2];
            try {
                blur = UiUtil.parseDimension(c);
            } catch (Exception e) {
            } finally {
                this.blurRadius = ((int) blur);
            }
            if(raw.length > 3) {
                this.color = UiUtil.parseColor(raw[3]);
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj == null) return false;
        if(this == obj) return true;
        if(obj instanceof BoxShadow) {
            BoxShadow another = (BoxShadow) obj;
            return this.blurRadius == another.blurRadius && this.color == another.color && this.offsetX == another.offsetX && this.offsetY == another.offsetY;
        }
        return false;
    }
}
