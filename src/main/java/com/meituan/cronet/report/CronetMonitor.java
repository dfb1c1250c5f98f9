/*
 * Plain holder for a blocked flag, an entries map and a block key.
 */
package com.meituan.cronet.report;

import java.util.HashMap;

public class CronetMonitor {
    public boolean blocked = false;
    public HashMap entries = new HashMap();
    public String blockKey = "cronet.cpp.engine.block";


}
