/*
 * Groups three callback interfaces: a listener told of opens and of closes with tag and start/end
 * times, an interval opened by timestamp and closed by tag, and a per-class-name manager.
 */
package com.sankuai.meituan.retrofit2.ext;

import java.util.List;

public class ColorInterval {

    public interface ColorIntervalListener {

        void onOpen(String className);

        void onClose(String className, String tag, long start, long end);

    }

    public interface IColorInterval {

        void open(long timestamp);

        void close(String tag);

    }

    public interface ColorIntervalManager {

        void closeByTag(String className, String tag);

        IColorInterval createInterval(String className);

        List<String> getColorIntervals();
    }
}
