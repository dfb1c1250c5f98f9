/*
 * Two-level cache keyed by the hex MD5 of a URL: a 32-entry in-memory LruCache in front of a 10 MB
 * DiskLruCache in a directory obtained from CIPStorageCenter. put stores the entry in memory
 * first, then writes four disk values: timestamp, headers string, body length and body bytes. get
 * checks memory, then reads those values back in the same order and rebuilds a Cache. If the disk
 * cache fails to open, diskCache stays null and every disk step is skipped.
 */
package com.dianping.babel.cache;

import android.util.LruCache;

import com.dianping.babel.cache.disklrucache.DiskLruCache;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 缓存操作实现类
 */
public class CacheOperateImpl implements ICacheOperate {

  public LruCache<String, Cache> memoryCache;
  public DiskLruCache diskCache;

  public static CacheOperateImpl open(String cacheDir) {
    return new CacheOperateImpl(CIPStorageCenter
        .requestFilePath(null, "dpplatform_babel", cacheDir,
            CIPStorageConfig.c));
  }

  // Without a usable directory the disk layer stays null and only memory is used.
  public CacheOperateImpl(File cacheDir) {
    // The limit of 32 counts entries, not bytes, because LruCache's default sizeOf returns 1 for
    // each entry.
    memoryCache = new LruCache<>(32);
    try {
      // Four values an entry, as get and put lay them out.
      diskCache = DiskLruCache.open(cacheDir, 1, 4, 10 * 1024 * 1024);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 删除目录下的所有文件
  public final void deleteDirectory(File directory) throws IOException {
    // listFiles returns null when the path is not a directory or cannot be read, and that case is
    // reported as an IOException; subdirectories are emptied first because File.delete fails on a
    // non-empty directory.
    File[] files = directory.listFiles();
    if (files == null) {
      throw new IOException("not a readable directory: " + directory);
    }
    for (File file : files) {
      if (file.isDirectory()) {
        deleteDirectory(file); // 递归删除子目录
      }
      if (!file.delete()) {
        throw new IOException("failed to delete file: " + file);
      }
    }
  }

  @Override
  public final void clear() {
    memoryCache.evictAll();

    if (diskCache != null) {
      try {
        // The first failed deletion stops the walk and leaves the later files in place; the error
        // is only printed.
        deleteDirectory(diskCache.directory); // 使用递归方法删除目录内容
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public final Cache get(String url) {

    // Hashing the URL gives the memory and disk layers the same fixed-length key.
    String key = MD5.md5(url);

    // A memory hit returns the same Cache object that put stored, without touching the disk.
    Cache response = memoryCache.get(key);
    if (response != null) {
      return response;
    }

    if (diskCache == null) {
      return null;
    }

    InputStream inputStream = null;
    try {

      DiskLruCache.Snapshot snapshot = diskCache.get(key);
      if (snapshot == null) {
        return null;
      }

      // Values 0 to 2 are the timestamp, headers and body length that put wrote, parsed back from
      // strings.
      long timestamp = Long.parseLong(snapshot.getString(0));
      String headers = snapshot.getString(1);
      int length = Integer.parseInt(snapshot.getString(2));

      // A stored length of 0 means put had no body, so no entry is returned; inputStream is still
      // assigned so that the finally block closes it.
      if (length <= 0) {
        inputStream = snapshot.inputStreams[3];
        return null;
      }

      inputStream = snapshot.inputStreams[3];
      byte[] bytes = new byte[length];

      // Only one read call is made; if it returns fewer bytes than the stored length, get returns
      // null rather than a partial body.
      int count = inputStream.read(bytes);


      if (count != length) {
        return null;
      }

      // A disk hit is not copied into memoryCache, so each later get for that URL reads the disk
      // again.
      response = new Cache(url, bytes, timestamp, headers);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException ignored) {
        }
      }
    }
    return response;
  }

  @Override
  public final synchronized int put(Cache response) {
    if (response == null) {
      return -1;
    }
    String key = MD5.md5(response.url);
    memoryCache.put(key, response);

    int ret = 0;
    OutputStream stream = null;
    DiskLruCache.Editor editor = null;
    if (diskCache != null) {
      try {
        editor = diskCache.edit(key);
        // A null editor means the disk entry cannot be edited now, so the result is 0 even though
        // memory already holds the entry.
        if (editor == null) {
          return ret;
        }

        editor.set(0, String.valueOf(response.time));
        editor.set(1, response.headers);

        byte[] body = response.data;
        // A null body is recorded as length 0 and value 3 is not written; get treats length 0 as a
        // miss.
        editor.set(2, String.valueOf(body == null ? 0 : body.length));
        if (body != null) {
          stream = editor.newOutputStream(3);
          stream.write(response.data);
          stream.close();
        }

        // ret becomes 1 only after commit returns, so the catch block aborts any edit that threw
        // before or during the commit.
        editor.commit();

        ret = 1;
      } catch (Exception e) {
        e.printStackTrace();
        if (editor != null && ret == 0) {
          try {
            editor.abort();
          } catch (Exception ignored) {
          }
        }
      } finally {
        // This second close covers the case where write threw before the close inside the try ran.
        if (stream != null) {
          try {
            stream.close();
          } catch (IOException ignored) {
          }
        }
      }
    }
    // Returns -1 for null input, 0 when only memory was updated, and 1 when the disk write also
    // committed.
    return ret;
  }

  @Override
  public final void remove(String url) {
    memoryCache.remove(MD5.md5(url));
    if (diskCache != null) {
      try {
        diskCache.remove(MD5.md5(url));
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
