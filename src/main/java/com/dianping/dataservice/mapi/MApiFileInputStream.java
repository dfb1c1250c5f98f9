/*
 * Form input stream whose protected constructor passes no strings, so its form map is empty;
 * openStream returns null.
 */
package com.dianping.dataservice.mapi;

import java.io.IOException;
import java.io.InputStream;

public class MApiFileInputStream extends MApiFormInputStream {
    @Override
    public final InputStream openStream() throws IOException {
        return null;
    }

    protected MApiFileInputStream() {
        super();
    }
}
