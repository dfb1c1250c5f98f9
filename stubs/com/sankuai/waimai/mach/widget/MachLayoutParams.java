// Stand-in for the layout params a Mach render node puts on its view: size and margins, border, radii, shadow and the owning Mach.
package com.sankuai.waimai.mach.widget;

import android.view.ViewGroup;

import com.sankuai.waimai.mach.ILogReport;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.expose.MachExpose;
import com.sankuai.waimai.mach.model.value.Border;
import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.widget.decorations.BoxShadow;

public class MachLayoutParams extends ViewGroup.MarginLayoutParams {
    public Mach mach;
    public RenderNode renderNode;
    public Border border;
    public BoxShadow boxShadow;
    public Float elevation;
    public String url;
    public String longClickUrl;
    public java.util.Map<String, Object> lxLogParams;
    public java.util.Map<String, Object> shLogParams;
    public com.sankuai.waimai.mach.parser.MachJSFunction clickFunction;
    public com.sankuai.waimai.mach.parser.MachJSFunction longClickFunction;
    public com.sankuai.waimai.mach.parser.MachJSFunction lxLogFunction;
    public com.sankuai.waimai.mach.parser.MachJSFunction shLogFunction;
    public com.sankuai.waimai.mach.parser.MachJSFunction touchDownFunction;
    public com.sankuai.waimai.mach.parser.MachJSFunction touchUpFunction;
    public com.sankuai.waimai.mach.parser.MachJSFunction touchCancelFunction;
    public com.sankuai.waimai.mach.IClickHandler clickHandler;
    public ILogReport logReport;
    public MachExpose machExpose;
    public float borderRadius;
    public float borderTopLeftRadius;
    public float borderTopRightRadius;
    public float borderBottomLeftRadius;
    public float borderBottomRightRadius;
    /** top-left, top-right, bottom-right, bottom-left; x and y of each. */
    private final float[] radii = new float[8];

    public MachLayoutParams(int width, int height) {
        super(width, height);
    }

    public MachLayoutParams(MachLayoutParams source) {
        super(source);
        mach = source.mach;
        renderNode = source.renderNode;
        border = source.border;
        boxShadow = source.boxShadow;
        elevation = source.elevation;
        url = source.url;
        longClickUrl = source.longClickUrl;
        lxLogParams = source.lxLogParams;
        shLogParams = source.shLogParams;
        clickFunction = source.clickFunction;
        longClickFunction = source.longClickFunction;
        lxLogFunction = source.lxLogFunction;
        shLogFunction = source.shLogFunction;
        touchDownFunction = source.touchDownFunction;
        touchUpFunction = source.touchUpFunction;
        touchCancelFunction = source.touchCancelFunction;
        clickHandler = source.clickHandler;
        logReport = source.logReport;
        machExpose = source.machExpose;
        System.arraycopy(source.radii, 0, radii, 0, 8);
        borderRadius = source.borderRadius;
        borderTopLeftRadius = source.borderTopLeftRadius;
        borderTopRightRadius = source.borderTopRightRadius;
        borderBottomLeftRadius = source.borderBottomLeftRadius;
        borderBottomRightRadius = source.borderBottomRightRadius;
    }

    public void setMachExpose(MachExpose machExpose) {
        this.machExpose = machExpose;
    }

    /** A corner of 0 or less takes the common radius. */
    public void setBorderRadius(float radius, float topLeft, float topRight, float bottomLeft, float bottomRight) {
        borderRadius = radius;
        borderTopLeftRadius = topLeft;
        borderTopRightRadius = topRight;
        borderBottomLeftRadius = bottomLeft;
        borderBottomRightRadius = bottomRight;
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            float r = corners[i] > 0 ? corners[i] : radius;
            radii[2 * i] = r;
            radii[2 * i + 1] = r;
        }
    }

    public float[] getBorderRadii() {
        return radii;
    }

    public boolean hasBorderRadius() {
        for (float r : radii) {
            if (r > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isUniformRadius() {
        for (float r : radii) {
            if (r != radii[0]) {
                return false;
            }
        }
        return true;
    }
}
