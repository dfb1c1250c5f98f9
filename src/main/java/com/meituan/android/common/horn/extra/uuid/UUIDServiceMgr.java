/*
 * getInstance returns one shared manager holding a UUIDServiceImpl, built lazily when the nested
 * holder class is first initialized.
 */
package com.meituan.android.common.horn.extra.uuid;

public class UUIDServiceMgr {

    public IUUIDService service;

    public UUIDServiceMgr() {
        service = new UUIDServiceImpl();
    }

    public static UUIDServiceMgr getInstance() {
        return UUIDServiceHolder.instance;
    }

    public static class UUIDServiceHolder {
        public static final UUIDServiceMgr instance = new UUIDServiceMgr();
    }
}
