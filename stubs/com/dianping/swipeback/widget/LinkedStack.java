// Stand-in for the swipe-back library's activity stack: keys in order of push, each with its value.
package com.dianping.swipeback.widget;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkedStack<K, V> {
    public final ArrayList<K> list = new ArrayList<>();
    public final HashMap<K, V> map = new HashMap<>();

    /** The key pushed just before key; null when key is the first or absent. */
    public K previous(K key) {
        int index = list.indexOf(key);
        return index > 0 ? list.get(index - 1) : null;
    }
}
