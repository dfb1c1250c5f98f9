// Stand-in for one init_properties*.json of a bundle (read with Gson): the page's initial props, the MSI calls that fill them, the components it serves.
package com.meituan.android.mrn.initprops;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.msi.MRNApiHookNode;

import java.util.List;
import java.util.Map;

public class MRNInitPropsConfig {
    public JsonObject initProps;
    public Map<String, MRNApiHookNode> hook;
    public List<String> components;
}
