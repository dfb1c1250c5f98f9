// Stand-in for the dynamic loader SDK's entry of a file shipped with the app (name, type, abi).
package com.meituan.android.loader.impl.bean;

public class DynLocalFileBean {
    public String name;
    /** 1: native library, 2: apk (any abi). */
    public int type;
    public String abi;
    public String version;
    public String md5;
}
