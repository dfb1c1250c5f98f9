/*
 * Package-private class holding no state, with only a no-argument constructor.
 */
package com.meituan.android.neohybrid.core;

class NeoUIManager {

    public NeoUIManager() {
    }

}
