/*
 * Abstracts how a fresh InputStream is produced; implementations may throw IOException.
 */
package com.meituan.dio;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamGetter {
    public InputStream generateInputStream() throws IOException;
}
