/*
 * Receives event reports with an id, view name, type, parameters and the originating render node.
 */
package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.node.RenderNode;

import java.util.Map;

public interface ILogReport {
    void onEvent(String eventId, String viewName, int type, Map<String, Object> params, RenderNode currentNode);
}
