// Stands in for the Shark tunnel's compression tally: bytes before and after compressing.
package com.dianping.nvnetwork.tnold.zip;

public class ZipStatisticEntry {
    public long originalSize;
    public long compressedSize;
}
