/*
 * Downloads a blob URL into a local file through one shared OkHttp client, and refuses to start
 * when the data partition has less than 100 MB free. The target file is recreated empty first,
 * then the response body is streamed into it in 4 KB chunks. The method returns true only after a
 * full copy, and returns false for an empty URL, a non-2xx status or a missing body. On any
 * exception it deletes the partial file and rethrows.
 */
package com.meituan.android.common.horn2;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.sankuai.common.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BlobDownLoadUtils {

    public static final OkHttpClient httpClient = new OkHttpClient();

  public static boolean downloadToFile(String blobUrl, File localFile) throws Exception {
      if (TextUtils.isEmpty(blobUrl)) {
          return false;
      }
      // 数据分区剩余空间不足100M时不下载
      StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
      long availableBlocks = statFs.getAvailableBlocksLong();
      // Free space is block size times available blocks. For example, 4096-byte blocks × 25,600
      // blocks = 104,857,600 bytes, exactly 100 MB, which is not less than the limit and passes.
      if (statFs.getBlockSizeLong() * availableBlocks < 100 * 1024 * 1024L) {
          throw new Exception("Rom space is less than 100M");
      }
      if (localFile.exists()) {
          // File.createNewFile不会将原文件清空
          localFile.delete();
      }
      localFile.createNewFile();
      Response response = null;
      InputStream inputStream = null;
      FileOutputStream fos = null;
      try {
          response = httpClient.newCall(new Request.Builder().url(blobUrl).build()).execute();
          if (!response.isSuccessful()) {
              // Non-2xx responses report false instead of throwing.
              return false;
          }

          final byte[] buf = new byte[4096];
          inputStream = response.body() != null ? response.body().byteStream() : null;
          if (inputStream == null) {
              return false;
          }
          fos = new FileOutputStream(localFile);
          int rLen;
          // Copies until read reports end of stream with -1.
          while ((rLen = inputStream.read(buf)) > 0) {
              fos.write(buf, 0, rLen);
          }
          return true;
      } catch (Exception e) {
          // Any failure, including I/O during the copy, removes the partial file before the
          // exception reaches the caller.
          localFile.delete();
          throw e;
      } finally {
          // Both streams and the response body are closed on every exit path, including the early
          // false returns.
          IOUtils.closeQuietly(inputStream);
          IOUtils.closeQuietly(fos);
          if (response != null && response.body() != null) {
              response.body().close();
          }
      }
  }
}
