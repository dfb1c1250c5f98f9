/*
 * Keeps one shared registry, created lazily by getInstance. It holds IMapApi objects keyed by int
 * in a SparseArray and the ApiPattern list that ApiPattern.register appends to.
 */
package com.meituan.msi.lib.map.api;

import android.util.SparseArray;

import com.meituan.msi.lib.map.ApiPattern;
import com.meituan.msi.lib.map.api.interfaces.IMapApi;

import java.util.ArrayList;

public class MapApiStorage {
    public SparseArray<IMapApi> apis = new SparseArray<>();
    public ArrayList<ApiPattern> patterns = new ArrayList<>();

    public static MapApiStorage instance = null;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized MapApiStorage getInstance() {
        if (instance == null) {
            instance = new MapApiStorage();
        }
        return instance;
    }
}
