// Stand-in for Logan's per-type space limit: a log type with its own space budget and shard file size.
package com.dianping.networklog.config2;

public class LogType {
    public final int type;
    public final int id;
    public final int spaceType;
    /** Space budget of the type, in bytes. */
    public final long size;
    public final long minSize;
    /** Size of one shard file, in bytes. */
    public final long maxSize;
    /** Whether full shards are reused in a loop (old ones trimmed). */
    public final boolean loop;
    public final boolean trimEnabled;

    public LogType(int type, long size, long shardSize, boolean loop) {
        this.type = type;
        this.id = type;
        this.spaceType = type;
        this.size = size;
        this.minSize = size;
        this.maxSize = shardSize;
        this.loop = loop;
        this.trimEnabled = loop;
    }
}
