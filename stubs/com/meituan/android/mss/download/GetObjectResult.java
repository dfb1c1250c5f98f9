// Stand-in for the MSS SDK's download result: the object's bytes, or the size of the file it was written to.
package com.meituan.android.mss.download;

import com.meituan.android.mss.model.MssBaseResult;

public class GetObjectResult extends MssBaseResult {
    public byte[] bytes;
    public long length;

    public GetObjectResult(byte[] bytes) {
        this.bytes = bytes;
        this.length = bytes == null ? 0 : bytes.length;
    }

    public GetObjectResult(long length) {
        this.length = length;
    }
}
