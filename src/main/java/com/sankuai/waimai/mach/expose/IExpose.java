/*
 * Contract for exposure handling on render nodes: exposing a node, triggering its view report with
 * or without an ILogReport, and searching nodes with view reports.
 */
package com.sankuai.waimai.mach.expose;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.ILogReport;
import com.sankuai.waimai.mach.node.RenderNode;

import java.util.List;

public interface IExpose {
    void exposeNode(RenderNode renderNode);

    void triggerViewReport(@NonNull RenderNode renderNode);

    void triggerViewReportExperiment(@NonNull RenderNode renderNode, ILogReport logReport);

    List<RenderNode> searchNodeWithViewReport(RenderNode viewNode);
}
