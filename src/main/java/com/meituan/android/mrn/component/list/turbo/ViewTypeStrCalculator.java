/*
 * Walks a TurboNode tree depth-first and hands each MRNListExpression node's "lif" key, or failing
 * that its "lnotif" key, to a collector, which ViewTypeRegistry uses to list a template's property
 * keys in visit order.
 */
package com.meituan.android.mrn.component.list.turbo;

import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class ViewTypeStrCalculator {

    public ArrayList<String> propertyKeys;

    /**
     * An MRNListExpression node that has props but neither key ends the walk at that node, so its
     * children are skipped; one with null props still recurses into its children.
     */
    public final void collectPropertyKeys(TurboNode node, Func1<String /*key*/, Void> keyCollector) {
        if ("MRNListExpression".equals(node.mModuleName)) {
            ReadableMap props = node.rawProps;
            if (props != null) {
                if (props.hasKey("lif")) {
                    String key = props.getString("lif");
                    keyCollector.call(key);
                } else if (props.hasKey("lnotif")) {
                    String key = props.getString("lnotif");
                    keyCollector.call(key);
                } else {
                    return;
                }
            }
        }

        List<TurboNode> children = node.mChildren;
        if (children == null || children.size() == 0) {
            return;
        } else {
            int count = children.size();
            for (int i = 0; i < count; i++) {
                TurboNode child = children.get(i);
                collectPropertyKeys(child, keyCollector);
            }
        }
    }

    /**
     * Appends each key it receives to the supplied list, keeping duplicates, and returns null as
     * the Void result requires.
     */
    static class KeyCollector implements Func1 {
        public final ArrayList keys;

        public KeyCollector(ArrayList arrayList) {
            keys = arrayList;
        }

        @Override
        public final Object call(Object obj) {
            keys.add((String) obj);
            return null;
        }
    }
}
