/*
 * Keeps a single MApiService slot, which MsiMapiSendRequest fills on first use and reuses
 * afterwards.
 */
package com.dianping.mapi.msi;

import com.dianping.dataservice.mapi.MApiService;

public class MsiMapiInstanceProvider {

    public MApiService mapiService;

    public static class SingletonHolder {
        public static final MsiMapiInstanceProvider instance = new MsiMapiInstanceProvider();
    }

}
