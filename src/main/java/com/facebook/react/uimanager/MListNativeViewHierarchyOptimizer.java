/*
 * Attaches shadow nodes to a native parent, flattening nodes that are not PARENT kind so that
 * their native descendants land directly under the parent at consecutive indices. Each native
 * attachment updates the shadow tree and passes the parent tag, plus the child's tag and index, to
 * queue.F.
 */
package com.facebook.react.uimanager;

import com.facebook.infer.annotation.Assertions;

public class MListNativeViewHierarchyOptimizer {
    public final MListUIViewOperationQueue queue;
    public final MListShadowNodeRegistry registry;

    public MListNativeViewHierarchyOptimizer(MListUIViewOperationQueue queue, MListShadowNodeRegistry registry) {
        this.queue = queue;
        this.registry = registry;
    }

    public final void addNativeChild(ReactShadowNode parentNativeNode, ReactShadowNode nativeChildNode, int index) {
        parentNativeNode.addNativeChildAt(nativeChildNode, index);
        queue.F(parentNativeNode.getReactTag(), null, new ViewAtIndex[]{new ViewAtIndex(nativeChildNode.getReactTag(), index)});

        // A native child that is not PARENT kind does not hold its own children, so they are
        // inserted into the same parent right after it.
        if (nativeChildNode.getNativeKind() != NativeKind.PARENT) {
            addChildrenRecursively(parentNativeNode, nativeChildNode, index + 1);
        }
    }

    public final void addChildrenRecursively(ReactShadowNode parentNativeNode, ReactShadowNode nonNativeNode, int index) {
        Assertions.a(nonNativeNode.getNativeKind() != NativeKind.PARENT);

        for(int i = 0; i < nonNativeNode.getChildCount(); ++i) {
            ReactShadowNode childNode = nonNativeNode.getChildAt(i);
            Assertions.a(childNode.getNativeParent() == null);
            int initialNativeChildCount = parentNativeNode.getNativeChildCount();
            if (childNode.getNativeKind() == NativeKind.NONE) {
                this.addChildrenRecursively(parentNativeNode, childNode, index);
            } else {
                this.addNativeChild(parentNativeNode, childNode, index);
            }

            // The index advances by however many native children the parent gained. If index is 2
            // and a child adds itself plus two flattened descendants, the next sibling starts at
            // 5.
            index += parentNativeNode.getNativeChildCount() - initialNativeChildCount;
        }
    }



    public static class NodeIndexPair {
        public final ReactShadowNode node;
        public final int index;

        public NodeIndexPair(ReactShadowNode node, int index) {
            this.node = node;
            this.index = index;
        }
    }
}
