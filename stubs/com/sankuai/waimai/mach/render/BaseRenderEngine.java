// Stand-in for Mach's render pipeline base: a plain pass (nodes built from the virtual tree, views made parent-first, a diff that replaces the tree), node removal.
package com.sankuai.waimai.mach.render;

import android.view.View;
import android.view.ViewGroup;

import com.sankuai.waimai.mach.component.base.MachComponent;
import com.sankuai.waimai.mach.node.RenderNode;

import java.util.List;

public abstract class BaseRenderEngine implements IRenderEngine {
    public abstract List<Class<? extends MachComponent>> getCustomComponents();

    /** The old nodes go, the new ones come. */
    public void diffLists(List<RenderNode> oldNodes, List<RenderNode> newNodes) {
        for (RenderNode node : oldNodes) {
            removeNode(node);
        }
        addNodes(newNodes);
    }

    @Override
    public void diff(RenderNode oldRenderNode, RenderNode newRenderNode) {
        diffLists(java.util.Collections.singletonList(oldRenderNode), java.util.Collections.singletonList(newRenderNode));
    }

    public View createView(RenderNode node, boolean attachToParent) {
        if (node == null) {
            return null;
        }
        View view = node.onCreateView(node.context);
        if (view != null && attachToParent && node.parent != null && node.parent.getView() instanceof ViewGroup) {
            ((ViewGroup) node.parent.getView()).addView(view);
        }
        return view;
    }

    public void addNodes(List<RenderNode> nodes) {
        for (RenderNode node : nodes) {
            createViewTree(node, true);
        }
    }

    @Override
    public View createViewTree(RenderNode rootRenderNode, boolean forRender) {
        View view = createView(rootRenderNode, forRender);
        for (Object child : rootRenderNode.children) {
            createViewTree((RenderNode) child, true);
        }
        return view;
    }

    /** A node per virtual node (tag, uuid, Mach), children first. */
    @Override
    public RenderNode createRenderNode(com.sankuai.waimai.mach.node.VirtualNode virtualNode) {
        RenderNode node = new RenderNode();
        if (virtualNode.getChildren() != null) {
            for (com.sankuai.waimai.mach.node.VirtualNode child : virtualNode.getChildren()) {
                if (child != null) {
                    RenderNode childNode = createRenderNode(child);
                    childNode.parent = node;
                    node.addChild(childNode);
                }
            }
        }
        node.virtualNode = virtualNode;
        node.uuid = virtualNode.getNodeUUID();
        node.machTag = virtualNode.getMachTag();
        node.setMach(virtualNode.getMach());
        node.onBind(virtualNode.getTemplateNode());
        return node;
    }

    @Override
    public View createViewTree(RenderNode rootRenderNode) {
        return createViewTree(rootRenderNode, false);
    }

    @Override
    public View createViewTree_SG(RenderNode rootRenderNode) {
        return createViewTree(rootRenderNode, false);
    }

    /** A node of a custom component (swiper, scroller ...) is built anew rather than rebound. */
    public boolean isRecreateRequired(RenderNode node) {
        if (node == null || node.component == null) {
            return true;
        }
        for (Class<? extends MachComponent> type : getCustomComponents()) {
            if (type.isInstance(node.component)) {
                return true;
            }
        }
        return false;
    }

    /** Takes the node's view out of its parent and unbinds its component. */
    public void removeNode(RenderNode node) {
        if (node == null) {
            return;
        }
        View view = node.getView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (node.component != null) {
            node.component.onUnbind();
        }
    }
}
