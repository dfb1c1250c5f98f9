// Stands in for the IM SDK's file service: plain java.io files, a relative name taken under the app's files folder.
package com.sankuai.xm.base.service.impl;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.service.FileService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileServiceImpl implements FileService {
    private static File file(String fileName) {
        File file = new File(fileName);
        Context context = EnvContext.INSTANCE.getContext();
        return file.isAbsolute() || context == null ? file : new File(context.getFilesDir(), fileName);
    }

    @Override
    public boolean exists(String fileName) {
        return fileName != null && file(fileName).exists();
    }

    @Override
    public boolean delete(String fileName) {
        return fileName != null && file(fileName).delete();
    }

    /** A relative target name stays in the source file's folder. */
    @Override
    public boolean move(String fromName, String toAbsoluteOrRelativeName) {
        File from = file(fromName);
        File to = new File(toAbsoluteOrRelativeName);
        if (!to.isAbsolute()) {
            to = new File(from.getParentFile(), toAbsoluteOrRelativeName);
        }
        return from.renameTo(to);
    }

    @Override
    public long length(String fileName) {
        return file(fileName).length();
    }

    @Override
    public long lastModified(String fileName) {
        return file(fileName).lastModified();
    }

    @Override
    public String mimeType(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    @Override
    public String path(String fileName) {
        return file(fileName).getAbsolutePath();
    }

    @Override
    public String name(String fileName) {
        return file(fileName).getName();
    }

    @Override
    public InputStream inputStream(String fileName) throws IOException {
        return new FileInputStream(file(fileName));
    }

    @Override
    public OutputStream outputStream(String fileName) throws IOException {
        return outputStream(fileName, false);
    }

    @Override
    public OutputStream outputStream(String fileName, boolean append) throws IOException {
        return new FileOutputStream(file(fileName), append);
    }
}
