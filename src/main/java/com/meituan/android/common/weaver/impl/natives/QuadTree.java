/*
 * Indexes views by their visible rectangle in a region quadtree so that views of one class near a
 * query rectangle can be found. Each node maps a view class to a map of view to coordinate, and
 * counts what it stores. insert descends while children exist and the rect fits inside one
 * quadrant. Otherwise it stores the view here; once the count passes capacity below level 10, the
 * node splits into four children and moves down each entry that fits a single quadrant.
 * collectViews follows the same descent and merges matching-class views from each node on that
 * path.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.graphics.Rect;
import android.view.View;

import com.meituan.android.common.weaver.impl.RemoteConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QuadTree {
    public final int level;
    public final HashMap viewsByClass;
    public int size;
    public final Rect bounds;
    public final QuadTree[] children;
    /**
     * Number of entries a node holds before it splits: 4, unless remote config gives a positive
     * quadTreeMaxObject.
     */
    public int capacity = 4;

    public QuadTree(int level, Rect bounds) {
        if (RemoteConfig.INSTANCE.quadTreeMaxObject > 0) {
            capacity = RemoteConfig.INSTANCE.quadTreeMaxObject;
        }
        this.level = level;
        this.viewsByClass = new HashMap();
        this.size = 0;
        this.bounds = bounds;
        children = new QuadTree[4];
    }

    /**
     * Empties this node and, recursively, every child, then drops the children so the node becomes
     * a leaf over the same bounds.
     */
    public final void clear() {
        viewsByClass.clear();
        size = 0;
        for (int i = 0; i < children.length; i++) {
            if (children[i] != null) {
                children[i].clear();
                children[i] = null;
            }
        }
    }

    // Quadrants: 0 top-right, 1 top-left, 2 bottom-left, 3 bottom-right; -1 if the rect spans more than one.
    public final int quadrantOf(CLSChecker.Coordinate coordinate) {
        int left = bounds.left;
        int width = bounds.width() / 2 + left;
        int top = bounds.top;
        int height = bounds.height() / 2 + top;
        // The comparisons against the midlines are strict. With bounds (0,0,100,100) the midpoint
        // is (50,50), so rect (60,10,90,40) gives 0, while any rect whose left or top is exactly
        // 50 gives -1 and stays in this node.
        boolean inTopHalf = coordinate.visibleRect.top < height && coordinate.visibleRect.bottom < height;
        boolean inBottomHalf = coordinate.visibleRect.top > height;
        int rectLeft = coordinate.visibleRect.left;
        if (rectLeft < width && coordinate.visibleRect.right < width) {
            if (inTopHalf) {
                return 1;
            }
            if (inBottomHalf) {
                return 2;
            }
        } else if (rectLeft > width) {
            if (inTopHalf) {
                return 0;
            }
            if (inBottomHalf) {
                return 3;
            }
        }
        return -1;
    }

    public final void insert(View view, CLSChecker.Coordinate coordinate) {
        int quadrantOf;
        if ((children[0] != null) && (quadrantOf = this.quadrantOf(coordinate)) != -1) {
            children[quadrantOf].insert(view, coordinate);
            return;
        }
        Class<?> clazz = view.getClass();
        Map viewsByCoordinate = ((Map) viewsByClass.get(clazz));
        if (viewsByCoordinate == null) {
            viewsByCoordinate = new HashMap();
        }
        // put replaces the coordinate of a view already stored here, yet size still grows by one,
        // so size counts insertions at this node rather than distinct views.
        viewsByCoordinate.put(view, coordinate);
        viewsByClass.put(clazz, viewsByCoordinate);
        ++this.size;
        if (this.size > this.capacity && this.level < 10) {
            if (children[0] == null) {
                int width = bounds.width() / 2;
                int height = bounds.height() / 2;
                int left = bounds.left;
                int top = bounds.top;
                int midX = left + width;
                children[0] = new QuadTree(this.level + 1, new Rect(midX, top, left + (width * 2), top + height));
                children[1] = new QuadTree(this.level + 1, new Rect(left, top, midX, top + height));
                children[2] = new QuadTree(this.level + 1, new Rect(left, top + height, midX, top + (height * 2)));
                children[3] = new QuadTree(this.level + 1, new Rect(midX, top + height, left + (width * 2), top + (height * 2)));
            }
            // This runs on every insert while size exceeds capacity, and entries spanning a
            // midline stay here, so size can remain above capacity. iterator.remove unlinks moved
            // entries without a ConcurrentModificationException, but an emptied per-class map is
            // left in place, which is why collectViews checks its size.
            Iterator it = this.viewsByClass.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                Iterator iterator = ((Map) entry.getValue()).entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry viewEntry = (Map.Entry)iterator.next();
                    int quadrant = quadrantOf((CLSChecker.Coordinate) viewEntry.getValue());
                    if (quadrant != -1) {
                        children[quadrant].insert((View) viewEntry.getKey(), (CLSChecker.Coordinate) viewEntry.getValue());
                        iterator.remove();
                        --this.size;
                    }
                }
            }
        }
    }

    public final void collectViews(View view, Map map, CLSChecker.Coordinate coordinate) {
        int quadrantOf;
        // Children are searched before this node, and only nodes on the query's descent path are
        // visited, so matching views held in sibling quadrants are not collected.
        if (((quadrantOf = quadrantOf(coordinate)) != -1) && !(children[0] == null)) {
            children[quadrantOf].collectViews(view, map, coordinate);
        }
        Map m;
        if (((m = ((Map)viewsByClass.get(view.getClass()))) != null) && (m.size() > 0)) {
            map.putAll(m);
        }
    }
}
