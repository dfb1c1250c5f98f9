// Stand-in for NeoHybrid's page loading states (the loading plugin switches on their order).
package com.meituan.android.neohybrid.neo;

public enum WebLoadingStatus {
    START, FINISHED, RENDERING, END, END_TIMEOUT, ERROR
}
