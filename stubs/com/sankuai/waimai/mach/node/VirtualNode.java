// Stand-in for Mach's virtual node (template bound to data); the Mach render engine is not rebuilt here.
package com.sankuai.waimai.mach.node;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.TemplateNode;
import com.sankuai.waimai.mach.expose.MachExpose;

import java.util.List;
import java.util.Map;

public class VirtualNode {
    public String machTag;
    public String nodeUUID;
    public Map<String, Object> attrs;
    public List<VirtualNode> children;
    public Mach mach;
    public MachExpose machExpose;
    public TemplateNode templateNode;

    public String getMachTag() {
        return machTag;
    }

    public String getNodeUUID() {
        return nodeUUID;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public List<VirtualNode> getChildren() {
        return children;
    }

    public Mach getMach() {
        return mach;
    }

    public MachExpose getMachExpose() {
        return machExpose;
    }

    public TemplateNode getTemplateNode() {
        return templateNode;
    }
}
