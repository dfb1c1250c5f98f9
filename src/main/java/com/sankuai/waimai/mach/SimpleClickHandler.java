/*
 * Click handler base whose long-press always returns false; subclasses supply only onClick.
 */
package com.sankuai.waimai.mach;

import android.view.View;

import com.sankuai.waimai.mach.node.RenderNode;

public abstract class SimpleClickHandler implements IClickHandler {

    @Override
    public final boolean onLongClick(String value, View view, RenderNode currentNode) {
        return false;
    }
}
