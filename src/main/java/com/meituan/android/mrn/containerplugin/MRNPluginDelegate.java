/*
 * Holds a plugin list that starts as null and a raw-typed plugin map that starts empty.
 */
package com.meituan.android.mrn.containerplugin;

import java.util.ArrayList;
import java.util.HashMap;

public class MRNPluginDelegate {

    public ArrayList pluginList = null;

    public HashMap pluginMap = new HashMap<>();
}
