/*
 * Keeps a file together with a ".bak" sibling so that a write interrupted partway can be rolled
 * back. openForWrite moves the current contents to the backup before truncating, unless a backup
 * already exists. openForRead, in turn, restores any existing backup over the main file before
 * reading.
 */
package com.meituan.android.cipstorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class AtomicFile {
    public final File backupFile;
    public final File file;

    public AtomicFile(File file) {
        this.file = file;
        // For example, "/data/prefs.xml" gets the backup "/data/prefs.xml.bak".
        this.backupFile = new File(file.getPath() + ".bak");
    }

    public final FileInputStream openForRead() throws FileNotFoundException {
        // A present backup takes precedence over the main file: the main file is deleted and the
        // backup is renamed into its place. The boolean results of delete and renameTo are not
        // checked.
        if (this.backupFile.exists()) {
            this.file.delete();
            this.backupFile.renameTo(this.file);
        }
        return new FileInputStream(this.file);
    }

    public final FileOutputStream openForWrite() throws IOException {
        if (this.file.exists()) {
            // An existing backup is kept as the last known copy, and the current file is discarded
            // instead of overwriting that backup.
            if (this.backupFile.exists()) {
                this.file.delete();
            } else {
                // With no backup yet, the current file becomes the backup, so the old contents
                // survive while the new stream starts on a fresh file.
                this.file.renameTo(this.backupFile);
            }
        }
        try {
            return new FileOutputStream(this.file);
        } catch (FileNotFoundException e) {
            // The first FileNotFoundException is taken to mean the parent directories are missing.
            // They are created with mkdirs and the open is retried once, and each failure is
            // reported as an IOException naming the file.
            File parentFile = this.file.getParentFile();
            if (!parentFile.mkdirs()) {
                StringBuilder sb2 = new StringBuilder("Couldn't create directory ");
                sb2.append(this.file);
                throw new IOException(sb2.toString());
            }
            try {
                return new FileOutputStream(this.file);
            } catch (FileNotFoundException retryError) {
                StringBuilder sb3 = new StringBuilder("Couldn't create ");
                sb3.append(this.file);
                throw new IOException(sb3.toString());
            }
        }
    }
}
