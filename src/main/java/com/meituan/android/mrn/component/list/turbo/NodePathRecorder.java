/*
 * Holds one raw-typed list, created empty and never reassigned, as its path.
 */
package com.meituan.android.mrn.component.list.turbo;

import java.util.ArrayList;

public class NodePathRecorder {
    public final ArrayList path;

    public NodePathRecorder() {
        this.path = new ArrayList<>();
    }
}
