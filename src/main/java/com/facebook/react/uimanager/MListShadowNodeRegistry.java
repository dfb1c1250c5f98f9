/*
 * Caches shadow nodes by tag in front of the inherited lookup a, which runs only on a cache miss
 * and while holding the shared lock.
 */
package com.facebook.react.uimanager;

import android.util.SparseArray;

public class MListShadowNodeRegistry extends ShadowNodeRegistry {
    public final SparseArray<ReactShadowNode> nodesByTag;
    public final Object lock;

    
    public MListShadowNodeRegistry(ShadowNodeRegistry parent, Object lock) {
        super(parent);
        c = new MuteSingleThreadAsserter();
        nodesByTag = new SparseArray();
        this.lock = lock;
    }

    
    public final ReactShadowNode getNode(int tag) {
        ReactShadowNode node = nodesByTag.get(tag);
        // A null result is never cached, so repeated lookups of an unknown tag take the lock every
        // time; hits read the array without locking.
        if (node == null) {
            synchronized(lock) {
                node = a(tag);
                if (node != null) {
                    nodesByTag.put(node.getReactTag(), node);
                }
            }
        }
        return node;
    }
}
