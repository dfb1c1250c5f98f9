// Stand-in for MRN's KNB bridge host of one React context: its JS host and the bridge managers made for it.
package com.meituan.android.mrn.services;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;

import java.util.concurrent.CopyOnWriteArrayList;

public class KNBBridgeHost {
    public CommonJsHost jsHost;
    public final CopyOnWriteArrayList<BridgeManager> bridgeManagers = new CopyOnWriteArrayList<>();
}
