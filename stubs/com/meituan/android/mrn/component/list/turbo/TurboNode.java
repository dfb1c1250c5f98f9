// Stand-in for MRN turbo list's template node: a module (component) name, its raw props, its template and children.
package com.meituan.android.mrn.component.list.turbo;

import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

public class TurboNode {
    public int mTag;
    public String mModuleName;
    public String mTemplateId;
    public ReadableMap rawProps;
    public TurboNode mParent;
    public List<TurboNode> mChildren = new ArrayList<>();
}
