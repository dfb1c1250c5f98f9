// Stand-in for DIO's file view: a path that may also name an entry inside a .dio archive. Here it reads plain files
// only (the archive reader is not part of the tree), so every path is a file-system path.
package com.meituan.dio.easy;

import com.meituan.dio.DioEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DioFile {
    /** How the path resolved: an archive entry, or a plain path. */
    public enum Type {
        ENTRY, PATH
    }

    private final File file;
    public Type type = Type.PATH;
    public DioEntry entry;
    public String entryPath;

    public DioFile(String path) {
        this.file = new File(path);
    }

    public DioFile(String parent, String child) {
        this.file = new File(parent, child);
    }

    public DioFile(File file) {
        this.file = file;
    }

    public void resolve() {
        entryPath = file.getPath();
    }

    public boolean isInArchive() {
        return false;
    }

    public File getBaseFile() {
        return file;
    }

    public File i() {
        return getBaseFile();
    }

    public boolean s() {
        return exists();
    }

    public byte[] g() throws IOException {
        return readBytes();
    }

    public String getDioPath() {
        return file.getPath();
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isFile() {
        return file.isFile();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean canRead() {
        return file.canRead();
    }

    public boolean isAbsolute() {
        return file.isAbsolute();
    }

    public long length() {
        return file.length();
    }

    public long getSize() {
        return file.length();
    }

    public byte[] readBytes() throws IOException {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getPath();
    }

    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    public DioFile[] listFiles() {
        File[] files = file.listFiles();
        if (files == null) {
            return null;
        }
        DioFile[] result = new DioFile[files.length];
        for (int i = 0; i < files.length; i++) {
            result[i] = new DioFile(files[i]);
        }
        return result;
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    public InputStream getInputStream(boolean refreshTimestamp) throws IOException {
        return getInputStream();
    }

    public InputStream h(boolean refreshTimestamp) throws IOException {
        return getInputStream(refreshTimestamp);
    }

    public InputStream openStream(boolean refreshTimestamp) throws IOException {
        return getInputStream();
    }

    public void copyTo(File target) throws IOException {
        try (InputStream in = getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    @Override
    public String toString() {
        return file.getPath();
    }

    /** Obfuscated names callers use: r() lists, n() is a directory, m() is a file, s() exists. */
    public DioFile[] r() {
        return listFiles();
    }

    public boolean n() {
        return isDirectory();
    }

    public boolean m() {
        return isFile();
    }
}
