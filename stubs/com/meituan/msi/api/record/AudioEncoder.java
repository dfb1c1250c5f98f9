// Stand-in for MSI's recorder encoder: takes 16-bit PCM, gives the bytes to write.
package com.meituan.msi.api.record;

import java.io.IOException;


public interface AudioEncoder {
    byte[] offerEncoder(byte[] pcm) throws IOException;

    void close() throws IOException;
}
