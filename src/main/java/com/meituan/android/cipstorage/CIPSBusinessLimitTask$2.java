package com.meituan.android.cipstorage;

import java.io.File;
import java.util.Set;

class CIPSBusinessLimitTask$2 implements FileUtil.Visitor {
    public final long[] total;
    public final Set pathList;

    public CIPSBusinessLimitTask$2(long[] total, Set pathList) {
        this.total = total;
        this.pathList = pathList;
    }

    /**
     * Level 0 adds its size; deeper entries whose path is in the set subtract theirs, excluding
     * those sub-paths from the total.
     */
    @Override
    public final void visit(File file, long size, int level, String path, String name) {
        if (level == 0) {
            long[] totals = this.total;
            totals[0] = totals[0] + size;
        } else if (this.pathList.contains(path)) {
            long[] totals = this.total;
            totals[0] = totals[0] - size;
        }
    }
}
