/*
 * Declares NETWORK, an enum with the two constants MT and MAPI.
 */
package com.meituan.android.risk.mapi;

public class MTRisk {

    public enum NETWORK {
        MT,
        MAPI;

        NETWORK(){}
    }
}
