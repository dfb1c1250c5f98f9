/*
 * Lazily creates one shared Gson behind double-checked locking; the volatile field makes the fully
 * built factory visible to other threads once it is assigned.
 */
package com.sankuai.meituan.abtestv2;

import com.google.gson.Gson;

public class ABTestGsonFactory {
    public static volatile ABTestGsonFactory instance;
    public final Gson gson;
    
    public ABTestGsonFactory() {
        this.gson = new Gson();
    }
    
    public static ABTestGsonFactory getInstance() {
        if (instance == null) {
            synchronized (ABTestGsonFactory.class) {
                if (instance == null) {
                    instance = new ABTestGsonFactory();
                }
            }
        }
        return instance;
    }
}
