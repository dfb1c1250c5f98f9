// Stand-in for the Luban config SDK's text patcher (config deltas come only from the maker's server, which is not served): no patch is read.
package com.dianping.luban;

import java.util.LinkedList;
import java.util.List;

public class LubanPatch {
    public static class Patch {
    }

    public List<Patch> patchFromText(String text) {
        return new LinkedList<>();
    }

    /** Returns the text unchanged and no applied hunks. */
    public Object[] patchApply(LinkedList<Patch> patches, String text) {
        return new Object[]{text, new boolean[0]};
    }
}
