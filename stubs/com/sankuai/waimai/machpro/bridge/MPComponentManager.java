// Stand-in for MachPro's component registry of a page: components by their native id.
package com.sankuai.waimai.machpro.bridge;

import android.view.View;

import com.sankuai.waimai.machpro.component.MPComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MPComponentManager {
    public final Map<Long, MPComponent<? extends View>> components = new ConcurrentHashMap<>();

    public void addComponent(long id, MPComponent<? extends View> component) {
        if (component != null) {
            components.put(id, component);
        }
    }

    public MPComponent<? extends View> getComponent(long id) {
        return components.get(id);
    }

    public void removeComponent(long id) {
        components.remove(id);
    }
}
