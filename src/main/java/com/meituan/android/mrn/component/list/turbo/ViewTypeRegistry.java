/*
 * Assigns integer view types to template nodes. getNodeViewType asks the template's cached
 * ViewTypeStrCalculator for its property keys and resolves each key against the binding context.
 * It reduces each value to a true or false flag and writes the flags into a JSON-like string.
 * getTypeId then maps template id plus that string to an integer, caching it in typeIdByKey and
 * reserving it in usedTypeIds.
 */
package com.meituan.android.mrn.component.list.turbo;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ViewTypeRegistry {

    public final HashMap<String, Integer> typeIdByKey = new HashMap<>();

    /**
     * Ids already handed out; 0, 1 and 2 are reserved up front so a computed hash is never one of
     * them, and 0 is also what getTypeId returns when either argument is null.
     */
    public final HashSet<Integer> usedTypeIds = new HashSet<>();

    public final HashMap<String, ViewTypeStrCalculator> calculatorByTemplate = new HashMap<>();

    public ViewTypeRegistry() {
        usedTypeIds.add(0);
        usedTypeIds.add(1);
        usedTypeIds.add(2);
    }

    public final int getTypeId(String templateId, String viewTypeStr) {
        if (viewTypeStr == null || templateId == null) {
            return 0;
        } else {
            String key = templateId + viewTypeStr;
            Integer id = typeIdByKey.get(key);
            if (id != null) {
                return id;
            } else {
                int hash = key.hashCode();
                StringBuilder sb = new StringBuilder(key);
                // While the hash is taken, the current hash is prepended to the growing key text
                // and the text is rehashed until an unused id appears; caching the result keeps
                // the same key on the same id afterwards.
                while (usedTypeIds.contains(hash)) {
                    // hash 冲突
                    sb.insert(0, hash);
                    hash = sb.toString().hashCode();
                }
                usedTypeIds.add(hash);
                typeIdByKey.put(key, hash);

                return hash;
            }
        }
    }

    public final int getNodeViewType(BindingContext bindingContext, TurboNode node) {
        String tplId = node.mTemplateId;
        ViewTypeStrCalculator calculator = calculatorByTemplate.get(tplId);
        if (calculator == null) {
            calculator = new ViewTypeStrCalculator();
            calculatorByTemplate.put(tplId, calculator);
        }
        // The key list is collected only once per template, from the first node seen with that
        // template id, and reused for every later node of that template.
        if (calculator.propertyKeys == null) {
            ArrayList<String> keys = new ArrayList<>();
            calculator.collectPropertyKeys(node, new ViewTypeStrCalculator.KeyCollector(keys));
            calculator.propertyKeys = keys;
        }
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (String key : calculator.propertyKeys) {
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            Dynamic prop = DSLBinder.resolveValue(bindingContext, key);
            Object value = ValueAccessorManager.getValue(prop);
            // A missing value is false, any array or map is true even when empty, a string is true
            // when non-empty, and a number is true when non-zero; for keys a="x" and b=0 the
            // string is {"a":true,"b":false}.
            boolean flag = false;
            if (value == null) {
                flag = false;
            } else if (value instanceof Collection
                    || value instanceof ReadableArray
                    || value instanceof Map
                    || value instanceof ReadableMap) {
                flag = true;
            } else if (value instanceof String) {
                flag = ((String) value).length() > 0;
            } else if (value instanceof Number) {
                Number number = (Number) value;
                flag = number.doubleValue() != 0;
            } else if (value instanceof Boolean) {
                flag = (Boolean) value;
            }

            sb.append("\"").append(key).append("\":");
            sb.append(flag ? "true" : "false");
        }
        sb.append("}");
        String viewTypeStr = sb.toString();
        return getTypeId(tplId, viewTypeStr);
    }
}
