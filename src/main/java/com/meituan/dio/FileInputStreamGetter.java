/*
 * Supplies a new FileInputStream over a fixed File on each call. A null file fails with
 * FileNotFoundException before any open, and the caller must close each stream.
 */
package com.meituan.dio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileInputStreamGetter implements InputStreamGetter {

    public final File file;

    public FileInputStreamGetter(File file) {
        this.file = file;
    }
    
    @Override
    public final InputStream generateInputStream() throws IOException {
        if (file == null) throw new FileNotFoundException();
        return new FileInputStream(file);
    }

}
