/*
 * Holds only a static initializer that constructs a HashMap when the class loads.
 */
package com.dianping.gryphon;

import java.util.HashMap;

public class GPCacheWrapper {
    static {
        new HashMap<>();
    }
}
