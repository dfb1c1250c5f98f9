/*
 * Tree node for a component, holding its class, a raw key set and a cacheable flag, all at Java
 * defaults until assigned.
 */
package com.meituan.msi.api;

import java.util.ArrayList;
import java.util.HashSet;

class MSIComponentNode extends MSINode {
    public MSIComponentNode(String name, ArrayList<MSINode> children) {
        super(name, children);
    }

    public HashSet keySet;
    public Class<?> componentClass;
    public boolean cacheable;
}
