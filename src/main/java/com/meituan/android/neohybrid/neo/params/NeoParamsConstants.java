/*
 * Package-private class whose only member is a public no-argument constructor.
 */
package com.meituan.android.neohybrid.neo.params;

class NeoParamsConstants {

    public NeoParamsConstants() {
    }

}
