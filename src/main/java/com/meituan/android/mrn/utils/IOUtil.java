/*
 * Copies an input stream into a file through 4 KB buffers and reports success as a boolean. It
 * closes both streams afterwards, ignoring errors on close.
 */
package com.meituan.android.mrn.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IO流工具
 */
public class IOUtil {


  /**
   * Copies an InputStream into a File,
   * with buffers.
   * Closes the streams even if operation fails
   */
  public static boolean copyStreamToFile(InputStream input, File destinationFile) {
    // The destination must have a parent path. This check runs outside the try, so a failure here
    // is thrown rather than returned as false.
    if (!destinationFile.getParentFile().exists()) {
      destinationFile.getParentFile().mkdirs();
    }
    if (destinationFile.exists()) {
      destinationFile.delete();
    }
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      inputStream = new BufferedInputStream(input);
      outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
      byte[] buffer = new byte[4096];
      int count;
      // read returns -1 at end of stream. Each chunk of up to 4096 bytes is written and flushed at
      // once.
      while ((count = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, count);
        outputStream.flush();
      }
      return true;
    } catch (Exception e) {
      return false;
    } finally {
      // Closing the buffered wrapper also closes the caller's input stream.
      IOUtil.closeQuietly(inputStream);
      IOUtil.closeQuietly(outputStream);
    }
  }

  /**
   * @param closeable 需要关闭的IO类
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException ignored) {
    }
  }
}
