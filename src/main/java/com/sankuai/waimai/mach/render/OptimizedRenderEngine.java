/*
 * Builds RenderNode trees from VirtualNode trees and reconciles an old rendered tree with a new
 * one, one tree level at a time. diff wraps both roots into single-item lists for diffLists, which
 * pairs nodes by uuid, hands each old component to its matched new node, removes old nodes left
 * unmatched and passes new unmatched nodes to addNodes. addNodes groups those nodes by parent and
 * builds each subtree's views through createViewTree, which calls createView breadth-first. The
 * collection fields are scratch buffers cleared and refilled on each level and call, so one engine
 * instance can run only one diff at a time.
 */
package com.sankuai.waimai.mach.render;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.common.GlobalRegistry;
import com.sankuai.waimai.mach.component.ImageComponent;
import com.sankuai.waimai.mach.component.LayoutComponent;
import com.sankuai.waimai.mach.component.TextComponent;
import com.sankuai.waimai.mach.component.ViewGroupComponent;
import com.sankuai.waimai.mach.component.base.MachComponent;
import com.sankuai.waimai.mach.component.richtext.RichTextComponent;
import com.sankuai.waimai.mach.exception.CustomException;
import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.node.VirtualNode;
import com.sankuai.waimai.mach.widget.MachViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OptimizedRenderEngine extends DefaultRenderEngine {
    /**
     * The two queues move in step; each loop in diffLists removes one list from each and adds back
     * at most one, so neither ever holds more than one level.
     */
    public final LinkedList<List<RenderNode>> oldQueue;
    public final LinkedList<List<RenderNode>> newQueue;
    /**
     * Maps uuid to the old node of the level being diffed; entries still present after matching
     * are the old nodes to remove.
     */
    public final HashMap nodeUuidMap;
    public final ArrayList matchedNewNodes;
    public final ArrayList addedNodes;
    public final ArrayList matchedOldNodes;
    public final ArrayList oldChildren;
    public final ArrayList newChildren;
    /**
     * Maps a parent RenderNode to the added children it receives, rebuilt on every addNodes call.
     */
    public final HashMap parentChildrenMap;
    public OptimizedRenderEngine() {
        oldQueue = new LinkedList<>();
        newQueue = new LinkedList<>();
        nodeUuidMap = new HashMap();
        matchedNewNodes = new ArrayList();
        addedNodes = new ArrayList();
        matchedOldNodes = new ArrayList();
        oldChildren = new ArrayList();
        newChildren = new ArrayList();
        parentChildrenMap = new HashMap();
    }

    // Breadth-first diff of the old and new trees, one level at a time
    @Override
    public final void diffLists(List<RenderNode> oldNodes, List<RenderNode> newNodes) {
        this.oldQueue.clear();
        this.newQueue.clear();
        this.oldQueue.add(oldNodes);
        this.newQueue.add(newNodes);

        // An empty level on only one side means the whole level was deleted or inserted, so no
        // uuid matching is needed.
        while (!this.oldQueue.isEmpty() && !this.newQueue.isEmpty()) {
            List<RenderNode> oldLevel = this.oldQueue.removeFirst();
            List<RenderNode> newLevel = this.newQueue.removeFirst();
            int oldSize = oldLevel.size();
            int newSize = newLevel.size();
            if (oldSize <= 0 && newSize <= 0) {
                continue;
            }
            if (oldSize > 0 && newSize <= 0) {
                for (int index = 0; index < oldSize; index++) {
                    this.removeNode(oldLevel.get(index));
                }
                continue;
            }
            if (oldSize <= 0 && newSize > 0) {
                this.addNodes(newLevel);
                continue;
            }

            this.nodeUuidMap.clear();
            for (RenderNode oldNode : oldLevel) {
                // With duplicate old uuids, the later node overwrites the earlier one in the map.
                this.nodeUuidMap.put(oldNode.uuid, oldNode);
            }

            this.matchedNewNodes.clear();
            this.addedNodes.clear();
            this.matchedOldNodes.clear();
            for (RenderNode newNode : newLevel) {
                RenderNode oldNode = (RenderNode) this.nodeUuidMap.get(newNode.uuid);
                // A new node is matched only when an old node with the same uuid exists, is a
                // different instance and isRecreateRequired reports false; otherwise the new node
                // is built from scratch.
                if (oldNode != null && newNode != oldNode && !this.isRecreateRequired(oldNode)) {
                    // Reuse the old node's component for the matching new node
                    newNode.setComponent(oldNode.component);
                    // ViewGroup.suppressLayout exists only from API 29, so older devices skip the
                    // suppression.
                    if (newNode.suppressLayout && newNode.getView() instanceof ViewGroup && Build.VERSION.SDK_INT >= 29) {
                        ((ViewGroup) newNode.getView()).suppressLayout(true);
                    }
                    // Rebinds the reused component to the new node's data, with true passed as the
                    // second argument.
                    newNode.component.onBind(newNode, true);
                    // Removing the match stops a second new node with the same uuid from claiming
                    // it; that node then goes to addedNodes.
                    this.nodeUuidMap.remove(oldNode.uuid);
                    this.matchedNewNodes.add(newNode);
                    this.matchedOldNodes.add(oldNode);
                    continue;
                }
                this.addedNodes.add(newNode);
            }

            // Old nodes left unmatched are removed
            for (RenderNode oldNode : (Collection<RenderNode>) this.nodeUuidMap.values()) {
                this.removeNode(oldNode);
            }

            // New views are inserted after stale ones are removed, so insert indexes are counted
            // against a view group that holds only the kept children.
            if (!this.addedNodes.isEmpty()) {
                this.addNodes(this.addedNodes);
            }

            this.oldChildren.clear();
            this.newChildren.clear();
            // Children of all matched parents are joined into one flat list, so the next level
            // matches by uuid across parents. For example, old parents with children [a,b] and [c]
            // give a next old level of [a,b,c].
            for (RenderNode oldNode : (ArrayList<RenderNode>) this.matchedOldNodes) {
                this.oldChildren.addAll(oldNode.children);
            }
            for (RenderNode newNode : (ArrayList<RenderNode>) this.matchedNewNodes) {
                this.newChildren.addAll(newNode.children);
            }

            if (this.oldChildren.isEmpty() && this.newChildren.isEmpty()) {
                continue;
            }
            // The same oldChildren and newChildren lists are queued each time and cleared on the
            // next pass once the level taken from them is no longer read.
            this.oldQueue.add(this.oldChildren);
            this.newQueue.add(this.newChildren);
        }
    }

    @Override
    public final void diff(RenderNode oldRoot, RenderNode newRoot) {
        ArrayList<RenderNode> oldNodes = new ArrayList<>();
        oldNodes.add(oldRoot);
        ArrayList<RenderNode> newNodes = new ArrayList<>();
        newNodes.add(newRoot);
        // Marks the new root so that, once it is matched, its reused ViewGroup has layout
        // suppressed during the diff; the lines after diffLists release it.
        newRoot.suppressLayout = true;
        this.diffLists(oldNodes, newNodes);
        if (newRoot.getView() instanceof ViewGroup && Build.VERSION.SDK_INT >= 29) {
            ((ViewGroup) newRoot.component.getView()).suppressLayout(false);
        }
    }

    /**
     * Recursively turns a VirtualNode subtree into RenderNodes, attaching each child to the node
     * built for its parent.
     */
    private RenderNode<?> buildRenderNode(VirtualNode virtualNode, @Nullable RenderNode<?> parent) {
        RenderNode node;
        if ("view".equals(virtualNode.getMachTag())) {
            node = new RenderNode<>(new ViewGroupComponent());
        } else if ("text".equals(virtualNode.getMachTag())) {
            node = new RenderNode<>(new TextComponent());
        } else if ("image".equals(virtualNode.getMachTag())) {
            node = new RenderNode<>(new ImageComponent());
        } else if ("richtext".equals(virtualNode.getMachTag())) {
            node = new RenderNode<>(new RichTextComponent());
        } else if ("layout".equals(virtualNode.getMachTag())) {
            node = new RenderNode<>(new LayoutComponent());
        } else {
            // Only tags outside the built-in set need a Mach instance, to reach its processor map.
            Mach mach = virtualNode.getMach();
            if (mach == null) {
                throw new IllegalStateException("mach is null");
            }

            String machTag = virtualNode.getMachTag();
            ITagProcessor processor = null;
            if (mach.getProcessorMap() != null) {
                processor = (ITagProcessor) mach.getProcessorMap().get(machTag);
            }

            // Fall back to the globally registered processors
            if (processor == null && !TextUtils.isEmpty(machTag)) {
                processor = (ITagProcessor) GlobalRegistry.getInstance().getProcessors().get(machTag);
            }

            // No processor in the Mach's map or the global registry, including a null or empty
            // tag, raises CustomException with code -1.
            if (processor == null) {
                throw new CustomException(new StringBuilder("unknown element tag: ").append(virtualNode.getMachTag()).toString(), -1);
            }

            MachComponent component = processor.createComponent();
            node = new RenderNode<>(component);
        }

        // Children are built before this node's own fields are set, so when a child is built its
        // parent has no uuid or virtualNode yet; null children are skipped.
        List<VirtualNode> children = virtualNode.getChildren();
        if (children != null && !children.isEmpty()) {
            for (VirtualNode child : children) {
                if (child == null) {
                    continue;
                }
                node.addChild(this.buildRenderNode(child, node));
            }
        }

        node.virtualNode = virtualNode;
        node.parent = parent;
        node.uuid = virtualNode.getNodeUUID();
        node.machTag = virtualNode.getMachTag();
        node.setMach(virtualNode.getMach());
        node.onBind(virtualNode.getTemplateNode());
        return node;
    }

    @Override
    public final View createView(RenderNode node, boolean attachToParent) {
        if (node == null) {
            return null;
        }
        // A node with an empty tag gets no view, and the caller sees null.
        if (TextUtils.isEmpty(node.machTag)) {
            return null;
        }
        View view = node.onCreateView(node.context);
        if (view != null && attachToParent) {
            RenderNode parent = node.parent;
            if (parent != null) {
                Context context = node.context;
                View parentView;
                // When the parent has no view yet, one is created for it so the child has
                // somewhere to attach.
                if (parent.component.getView() == null) {
                    parentView = parent.onCreateView(context);
                } else {
                    parentView = parent.component.getView();
                }

                if (parentView instanceof ViewGroup) {
                    ((ViewGroup) parentView).addView(view);
                }
            }
        }
        return view;
    }

    @Override
    public final void addNodes(List<RenderNode> nodes) {
        this.parentChildrenMap.clear();

        // Group the added nodes by their parent
        for (RenderNode node : nodes) {
            RenderNode parent = node.parent;
            // Nodes with no parent are left out, so this path never creates a view for a root
            // node.
            if (parent != null) {
                List children = (List) this.parentChildrenMap.get(parent);
                if (children == null) {
                    children = new ArrayList<>();
                    this.parentChildrenMap.put(parent, children);
                }
                children.add(node);
            }
        }

        for (Map.Entry entry : (Set<Map.Entry>) this.parentChildrenMap.entrySet()) {
            RenderNode parent = (RenderNode) entry.getKey();
            List children = (List) entry.getValue();
            View parentView = parent.getView();
            if (parentView instanceof ViewGroup) {
                // Any ViewGroup parent here must be a MachViewGroup, or the cast throws.
                MachViewGroup group = (MachViewGroup) parentView;
                if (parent.suppressLayout && Build.VERSION.SDK_INT >= 29) {
                    group.suppressLayout(true);
                }

                // Disable layout transitions while inserting the child views
                LayoutTransition layoutTransition = group.getLayoutTransition();
                group.setLayoutTransition(null);

                try {
                    for (RenderNode child : (List<RenderNode>) children) {
                        // Passing false keeps createView from adding the child's view to the
                        // parent, because the view is inserted below at a computed index; its
                        // descendants still attach themselves.
                        this.createViewTree(child, false);
                        View childView = child.getView();
                        if (childView != null) {
                            // The index is the child's position in the parent's node list. For
                            // example, with children [a,b,c] and a group holding the views of a
                            // and c, adding b gives index 1, which is below 2, so b is inserted
                            // between them. An index at or past the group's child count falls back
                            // to appending with -1.
                            int index = parent.children.indexOf(child);
                            if (index >= 0 && index < group.getChildCount()) {
                                group.addChildView(childView, index, childView.getLayoutParams());
                                continue;
                            }
                            group.addChildView(childView, -1, childView.getLayoutParams());
                        }
                    }

                    // One layout request covers all the views inserted into this group.
                    group.requestLayout();
                } finally {
                    group.setLayoutTransition(layoutTransition);
                }
            }
        }
    }

    @Override
    public final View createViewTree(RenderNode node, boolean attachToParent) {
        LinkedList queue = new LinkedList<>();
        View view = this.createView(node, attachToParent);
        // Children of a component whose isNotScrollerComponent returns false are not expanded
        // here, so only that component's own view is created.
        if (node.component.isNotScrollerComponent()) {
            ArrayList children = node.children;
            if (children != null && !children.isEmpty()) {
                queue.addAll(children);
            }
        }

        // Descendants are created breadth-first, and each attaches to its parent's view.
        while (!queue.isEmpty()) {
            RenderNode current = (RenderNode) queue.poll();
            this.createView(current, true);
            if (current.component.isNotScrollerComponent()) {
                ArrayList children = current.children;
                if (children != null && !children.isEmpty()) {
                    queue.addAll(children);
                }
            }
        }

        return view;
    }

    @Override
    public final RenderNode createRenderNode(VirtualNode node) {
        // The root of a new tree has a null parent.
        return this.buildRenderNode(node, null);
    }
}
