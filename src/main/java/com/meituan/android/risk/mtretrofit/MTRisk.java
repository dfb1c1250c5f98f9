/*
 * Declares an enum that names two network kinds, MT and MAPI.
 */
package com.meituan.android.risk.mtretrofit;

public class MTRisk {

    public enum NETWORK {
        MT,
        MAPI
    }
}
