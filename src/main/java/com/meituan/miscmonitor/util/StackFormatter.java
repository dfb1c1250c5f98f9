/*
 * Holds a captured stack and its usable length, and trims it for reports.
 */
package com.meituan.miscmonitor.util;

public final class StackFormatter {
    public int depth = 0;
    public StackTraceElement[] stackTrace;

    /**
     * Max method count which will be showen in report.
     *
     */
    public int maxDepth = 10;

    public interface IFilter {
        public boolean accept(StackTraceElement stackTraceElement);
    }

    /**
     * 过滤栈帧，最多过滤 depth - maxDepth 个，保证过滤后仍不少于 maxDepth 个
     */
    public final StackFormatter filterFrames(IFilter filter) {

        // Drops at most depth - maxDepth frames the filter rejects, scanning from the top; once
        // that many are gone, every later frame is kept. E.g. depth 15 and maxDepth 10: at most 5
        // frames go, so 10 or more remain. Slots past the new depth stay null, so readers must
        // bound by depth, not by array length.
        if (this.depth > this.maxDepth) {
            int ignoreCount = this.depth - this.maxDepth;
            StackTraceElement[] filteredFrames = new StackTraceElement[this.depth];
            int stackIdx = 0;
            int filteredCount = 0;
            int droppedCount = 0;
            while (stackIdx < this.depth) {
                if (droppedCount >= ignoreCount) {
                    filteredFrames[filteredCount++] = this.stackTrace[stackIdx++];
                } else if (filter.accept(this.stackTrace[stackIdx])) {
                    filteredFrames[filteredCount++] = this.stackTrace[stackIdx++];
                } else {
                    ++droppedCount;
                    ++stackIdx;
                }
            }

            this.depth = filteredCount;
            this.stackTrace = filteredFrames;
        }

        return this;
    }
}
