/*
 * Declares file operations addressed by a name string, from queries and moves to opening streams.
 * Only the stream methods throw IOException; the rest report through their return values.
 */
package com.sankuai.xm.base.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileService {
    boolean exists(String fileName);

    boolean delete(String fileName);

    boolean move(String fromName, String toAbsoluteOrRelativeName);

    long length(String fileName);

    long lastModified(String fileName);

    String mimeType(String fileName);

    String path(String fileName);

    String name(String fileName);

    InputStream inputStream(String fileName) throws IOException;

    OutputStream outputStream(String fileName) throws IOException;

    OutputStream outputStream(String fileName, boolean append) throws IOException;
}
