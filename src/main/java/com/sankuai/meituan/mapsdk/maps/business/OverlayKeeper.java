/*
 * Keeps a set of map elements for bulk clearing. Elements are added and removed one at a time.
 * clearElements(true) calls remove on each element before emptying the set, while clear only
 * forgets them.
 */
package com.sankuai.meituan.mapsdk.maps.business;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class OverlayKeeper {

    public final CopyOnWriteArraySet<IMapElement> elements = new CopyOnWriteArraySet<>();

    public void clearElements(boolean remove) {
        if (remove) {
            // Loops over a copy, so the set can change during remove calls without affecting which
            // elements are visited.
            Set<IMapElement> copySet = new HashSet<>(elements);
            for (IMapElement element : copySet) {
                element.remove();
            }
            copySet.clear();
        }
        elements.clear();
    }

    public void addElement(@NonNull IMapElement element) {
        elements.add(element);
    }
    public void clear() {
        clearElements(false);
    }

    public Set<IMapElement> getElements() {
        // Returns the live set, not a copy, so callers see later changes and can change its
        // contents.
        return elements;
    }

    public void removeElement(@NonNull IMapElement element) {
        elements.remove(element);
    }

}
