/*
 * WrapInputStream subclass that overrides both the stream-opening hook and toString with fixed
 * implementations of its own.
 */
package com.dianping.dataservice;

import com.dianping.util.WrapInputStream;

import java.io.IOException;
import java.io.InputStream;

public class StringInputStream extends WrapInputStream {
    @Override
    public final InputStream openStream() throws IOException {
        throw null;
    }

    @Override
    public final String toString() {
        return null;
    }
}
