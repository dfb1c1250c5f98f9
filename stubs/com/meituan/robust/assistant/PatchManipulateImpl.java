// Stands in for the Robust hotfix SDK's local patch store (patches come from the maker's patch server: none here).
package com.meituan.robust.assistant;

import com.meituan.robust.Patch;

import java.util.ArrayList;
import java.util.List;

public class PatchManipulateImpl {
    /** The patches on the device, in apply order: none are ever downloaded here. */
    public static List<Patch> getSortedPatches() {
        return new ArrayList<>();
    }
}
