/*
 * Mutable holder of lookup parameters: a raw list of ids plus type, channel, options, sequence and
 * extra. The factory fills a fresh instance from a single id, copyFrom merges another instance
 * into this one, and getFirstId reads the first id back as a long.
 */
package com.sankuai.xm.im.vcard;

import java.util.ArrayList;

public class InfoQueryParams {
    public ArrayList ids = new ArrayList<>();
    public int options;
    public int type;
    public short channel;
    public long sequence;
    public String extra;

    /**
     * 构建查询参数
     *
     * @param id     查询id
     * @param type   查询类型
     * @param flag   标志位
     * @param source 查询来源（未使用）
     * @param option 偏好
     * @return 查询参数
     */
    public static InfoQueryParams of(long id, int type, short flag, String source, int option) {
        InfoQueryParams overallQueryParams = new InfoQueryParams();
        // The id is boxed to Long, which the cast in getFirstId relies on.
        overallQueryParams.ids.add(id);
        overallQueryParams.type = type;
        overallQueryParams.channel = flag;
        overallQueryParams.options = option;
        overallQueryParams.sequence = 0;
        return overallQueryParams;
    }


    public final InfoQueryParams copyFrom(InfoQueryParams source) {
        // Appends rather than replaces, so ids already held stay ahead of the copied ones.
        this.ids.addAll(source.ids);
        this.type = source.type;
        this.channel = source.channel;
        this.options = source.options;
        this.sequence = source.sequence;
        this.extra = source.extra;
        return this;
    }

    public final long getFirstId() {
        // Returns 0 for an empty list; a first element that is not a Long throws
        // ClassCastException.
        return ids.isEmpty() ? 0 : (Long) ids.get(0);
    }
}
