/*
 * Maps the infinite-canvas tag to the canvas component, returning a fresh MachCanvasComponent from
 * each createComponent call.
 */
package com.sankuai.waimai.irmo.canvas.mach;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.component.base.MachComponent;

public class MachCanvasProcessor implements ITagProcessor {
    @Override
    @NonNull
    public final String getTagName() {
        return "infinite-canvas";
    }

    @Override
    @NonNull
    public final MachComponent createComponent() {
        return new MachCanvasComponent();
    }
}
