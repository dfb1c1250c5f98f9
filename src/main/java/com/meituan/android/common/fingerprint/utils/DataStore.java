/*
 * Holds a Wi-Fi MAC list and two hash records, all starting null, plus a shared volatile instance
 * field that the static block sets to null.
 */
package com.meituan.android.common.fingerprint.utils;

import com.meituan.android.common.fingerprint.info.HashInfoWithNumber;
import com.meituan.android.common.fingerprint.info.WifiMacInfo;

import java.util.ArrayList;
import java.util.List;

public class DataStore {

    public List<WifiMacInfo> wifiMacInfos = null;
    public HashInfoWithNumber primaryHashInfo = null;
    public HashInfoWithNumber secondaryHashInfo = null;
    public static volatile DataStore instance;

    static {
        new ArrayList<>();
        instance = null;
    }
}
