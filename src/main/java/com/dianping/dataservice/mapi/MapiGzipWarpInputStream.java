/*
 * Wraps a string as a request body that is gzip-compressed each time it is opened.
 */
package com.dianping.dataservice.mapi;

import com.dianping.util.WrapInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

public class MapiGzipWarpInputStream extends WrapInputStream {
    public String content;

    public MapiGzipWarpInputStream(String str) {
        this.content = str;
    }

    @Override
    public final InputStream openStream() throws IOException {
        byte[] bytes = this.content.getBytes("UTF-8");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        gZIPOutputStream.write(bytes);
        // finish writes the gzip trailer before the bytes are copied out.
        gZIPOutputStream.finish();
        gZIPOutputStream.close();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return new ByteArrayInputStream(byteArray);
    }
}
