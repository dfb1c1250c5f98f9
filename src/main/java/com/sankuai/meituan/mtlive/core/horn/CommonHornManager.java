/*
 * Keeps horn items in a concurrent map keyed by each item's unique key. At construction it
 * registers a single PreDecoderHornItem, calling initRegister after the item is stored.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.util.Log;

import com.sankuai.meituan.mtlive.core.horn.item.predecoder.PreDecoderHornItem;

import java.util.concurrent.ConcurrentHashMap;

public class CommonHornManager <T extends IHornItem>{

    /**
     * Raw-typed map from getUniqueItemKey() to the item; ConcurrentHashMap rejects null keys and
     * values.
     */
    public final ConcurrentHashMap hornItems;

    public CommonHornManager() {
        this.hornItems = new ConcurrentHashMap();
        PreDecoderHornItem itemPreDecode = new PreDecoderHornItem();
        if (this.hornItems.containsKey(itemPreDecode.getUniqueItemKey())) {
            Log.d("commonHornManager", "item is Register");
        } else {
            this.hornItems.put(itemPreDecode.getUniqueItemKey(), itemPreDecode);
            itemPreDecode.initRegister();
        }
    }
}
