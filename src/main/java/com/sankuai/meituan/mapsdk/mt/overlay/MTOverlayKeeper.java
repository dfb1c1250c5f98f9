/*
 * Holds strong references to map elements keyed by their id, with thread-safe access through
 * ConcurrentHashMap. getElements returns a copy. clearElements(true) first calls remove on a copy
 * of all elements, so removals that call back into removeElement do not disturb the iteration.
 * clear() only drops the references.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.business.OverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MTOverlayKeeper extends OverlayKeeper {
    // 保持引入不释放
    public final ConcurrentHashMap<String, IMapElement> elementMap = new ConcurrentHashMap<>();

    @Override
    public final void addElement(IMapElement element) {
        if (element == null) {
            return;
        }
        // An element whose id is already present replaces the earlier one. A null id makes
        // ConcurrentHashMap throw NullPointerException.
        elementMap.put(element.getId(), element);
    }

    @Override
    public final void clear() {
        // Drops all references without calling remove on the elements.
        clearElements(false);
    }

    @Override
    public final void clearElements(boolean detach) {
        if (detach) {
            // detach
            HashSet<IMapElement> elements = new HashSet<>(elementMap.values());
            // This iterates a copy because element.remove() may call removeElement and change the
            // map.
            for (IMapElement element : elements) {
                element.remove();
            }
            elements.clear();
        }
        elementMap.clear();

    }

    @Override
    public final Set<IMapElement> getElements() {
        return new HashSet<>(elementMap.values());
    }

    /**
     * values().remove drops a single entry equal to the element, matched by equals rather than by
     * id.
     */
    @Override
    public final void removeElement(IMapElement element) {
        // Entries are keyed by id, so remove by value
        elementMap.values().remove(element);
    }
}
