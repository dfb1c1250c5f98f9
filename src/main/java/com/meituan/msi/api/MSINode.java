/*
 * Named tree node with an optional child list, searched by name.
 */
package com.meituan.msi.api;

import java.util.ArrayList;

class MSINode {


    public final String name;
    public final ArrayList children;

    public MSINode(String name, ArrayList<MSINode> children) {
        this.name = name;
        this.children = children;
    }

    /**
     * 找不到时返回 null
     */
    public final MSINode findChild(String key) {
        // Linear scan returning the first child whose name equals key; a null key or a null or
        // empty list gives null.
        if (key != null && children != null && !children.isEmpty()) {
            for (int i = 0; i < children.size(); i++) {
                if (key.equals(((MSINode) children.get(i)).name)) {
                    return (MSINode) children.get(i);
                }
            }
        }
        return null;
    }

}
