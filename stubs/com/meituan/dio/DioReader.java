// Stand-in for the dio archive reader: only checks that the file is a readable zip (no dio sections are read).
package com.meituan.dio;

import java.io.File;
import java.util.zip.ZipFile;

public class DioReader {
    public final File file;

    public DioReader(File file) {
        this.file = file;
    }

    public static boolean verify(DioReader reader, boolean checkTail) {
        try (ZipFile zip = new ZipFile(reader.file)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
