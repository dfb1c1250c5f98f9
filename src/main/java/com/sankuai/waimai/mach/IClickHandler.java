/*
 * Callback contract for tap and long-press on a rendered view, given the node's value string and
 * its render node.
 */
package com.sankuai.waimai.mach;

import android.view.View;

import com.sankuai.waimai.mach.node.RenderNode;

public interface IClickHandler {

    boolean onClick(String value, View view, RenderNode currentNode);

    boolean onLongClick(String value, View view, RenderNode currentNode);
}
