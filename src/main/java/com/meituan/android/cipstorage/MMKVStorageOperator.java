/*
 * Adapts an MMKV instance to IKVStorageOperator. Primitive, string, byte and string-set values are
 * passed straight to it. Each object is serialized into a file under the data path and recorded in
 * MMKV by a marker key: a reserved prefix plus the caller's key. Setters and remove refuse keys
 * that already carry the prefix, so callers cannot overwrite or delete markers directly, though
 * the getters make no such check. getAll and remove pair each marker with its file.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * desc   : 基于MMKV存储操作类
 */
class MMKVStorageOperator implements IKVStorageOperator {
  /**
   * Reserved prefix for marker keys: objectKey("user") gives "::Object::user".
   */
  private static final String OBJECT_KEY_PREFIX = "::Object::";

  public final MMKV mmkv;
  /**
   * Both prefixes are joined to a file name with no separator added, so a prefix of "/a/b/" and
   * the name "x" give "/a/b/x".
   */
  public final String dataPathPrefix;
  public final String metaPathPrefix;

  public MMKVStorageOperator(
      @Nullable String mmapID, String dataPathPrefix, String metaPathPrefix, int mode) {
    this.dataPathPrefix = dataPathPrefix;
    this.metaPathPrefix = metaPathPrefix;
    mmkv = MMKV.A(mmapID, mode);
  }

  public final String dataFilePath(String key) {
    return dataPathPrefix + key;
  }

  public final String metaFilePath(String key) {
    return metaPathPrefix + key;
  }

  public final String objectKey(String key) {
    return OBJECT_KEY_PREFIX + key;
  }

  @Override
  public Map<String, ?> getAll() {
    HashMap<String, Object> result = new HashMap<>();
    // The map and the callback are passed together; only when the callback gets a true flag does
    // it rewrite the map in place.
    mmkv.y(result, new MMKV.ICallBack() {
      @Override
      public final void callback(boolean success) {
        if (!success) {
          return;
        }
        Iterator<Map.Entry<String, Object>> iterator = result.entrySet().iterator();
        HashMap<String, Object> objects = new HashMap<>();
        // Object entries are gathered in a separate map and dropped through the iterator, because
        // putting into result while iterating its entry set would break the iteration. For
        // "::Object::user" the marker is removed and "user" maps to the raw file text, not a
        // deserialized object.
        while (iterator.hasNext()) {
          Map.Entry<String, Object> entry = iterator.next();
          String key = entry.getKey();
          if (key.startsWith(OBJECT_KEY_PREFIX)) {
            key = key.substring(OBJECT_KEY_PREFIX.length());
            objects.put(key, readStoredValue(MMKVStorageOperator.this, key));
            iterator.remove();
          }
        }
        // Added after the loop, so if a plain value and an object share a name, the object's
        // content replaces the plain value.
        result.putAll(objects);
      }
    });
    return result;
  }

  /**
   * The file name comes from the key's bytes in the default charset. setObject and remove derive
   * it the same way, so all three must stay in step. The data path is used when a file exists there;
   * otherwise the meta path is read.
   */
  public static String readStoredValue(MMKVStorageOperator mmkvStorageOperator, String key) {
    Objects.requireNonNull(mmkvStorageOperator);
    String fileKey = CIPUtil.toFileName(key.getBytes());
    String dataFilePath = mmkvStorageOperator.dataFilePath(fileKey);
    return new File(dataFilePath).exists()
        ? JsonStorage.readFileContent(CIPStorageContext.appContext, dataFilePath)
        : JsonStorage.readFileContent(CIPStorageContext.appContext,
            mmkvStorageOperator.metaFilePath(fileKey));
  }

  @Nullable
  @Override
  public <T> T getObject(String key, ICIPSerializer<T> serializer, @Nullable final T defaultValue) {
    // The flag is read once so the call before the lookup and its partner after it follow the same
    // condition; the F/G and B/C calls bracket the lookup and must stay paired.
    boolean enabled = CIPStorageContext.lockEnabled;
    // A one-slot array lets the anonymous callback pass its result out, since a captured local
    // must be effectively final; if slot 0 is never set, defaultValue is returned.
    final SparseArray<T> result = new SparseArray<>(1);
    if (enabled) {
      mmkv.F();
    }
    mmkv.B();

    mmkv.k(objectKey(key), new MMKV.ICallBack() {
      @Override
      public void callback(boolean mmkvStatus) {
        if (!mmkvStatus) {
          return;
        }

        String content = readStoredValue(MMKVStorageOperator.this, key);
        if (content != null) {
          result.put(0, serializer.deserializeFromString(content));
        } else {
          // A marker whose file yields no content is reported as "err_object" with the data prefix
          // and key, and the default is used.
          CIPStorageContext.reportError("err_object", dataPathPrefix, key, 0L);
        }
      }
    });
    mmkv.C();
    if (enabled) {
      mmkv.G();
    }
    return result.get(0, defaultValue);
  }

  @Override
  public boolean isExist(String key) {
    boolean result;
    // A key carrying the reserved prefix always reports false, so markers never show up as keys;
    // otherwise either a plain entry or an object marker under the name counts.
    if (key.startsWith(OBJECT_KEY_PREFIX)) {
      result = false;
    } else {
      result = mmkv.c(key) || mmkv.c(objectKey(key));
    }
    return result;
  }

  @Override
  public boolean remove(final String key) {
    if (key.startsWith(OBJECT_KEY_PREFIX)) {
      // 操作object时，不能直接操作底层的MMKV
      return false;
    }
    String mmkvObjectKey = objectKey(key);
    // The plain key and its marker go in one call, so a name used for both kinds is cleared
    // together. Only a true flag leads to the data and meta files being deleted, yet true is
    // returned whenever the prefix check passes.
    mmkv.D(new String[] { key, mmkvObjectKey }, new MMKV.ICallBack() {
      @Override
      public void callback(boolean success) {
        if (!success) {
          return;
        }
        String fileName = CIPUtil.toFileName(key.getBytes());
        FileUtil.deletePath(dataFilePath(fileName));
        FileUtil.deletePath(metaFilePath(fileName));
      }
    });

    return true;
  }

  @Override
  public boolean setBoolean(String key, boolean value) {
    if (key.startsWith(OBJECT_KEY_PREFIX)) {
      // 操作object时，不能直接操作底层的MMKV
      return false;
    }
    // Each setter below repeats this shape: false for a reserved key, otherwise the store's own
    // result.
    return mmkv.v(key, value);
  }

  @Override
  public boolean setBytes(String key, byte[] value) {
    if (key.startsWith(OBJECT_KEY_PREFIX)) {
      // 操作object时，不能直接操作底层的MMKV
      return false;
    }
    return mmkv.w(key, value);
  }

  @Override
  public boolean setDouble(String key, double value) {
    if (key.startsWith(OBJECT_KEY_PREFIX)) {
      // 操作object时，不能直接操作底层的MMKV
      return false;
    }
    return mmkv.o(key, value);
  }

  @Override
  public boolean setFloat(String key, float value) {
    if (key.startsWith(OBJECT_KEY_PREFIX)) {
      // 操作object时，不能直接操作底层的MMKV
      return false;
    }
    return mmkv.p(key, value);
  }

  @Override
  public boolean setInteger(String key, int value) {
    if (key.startsWith(OBJECT_KEY_PREFIX)) {
      // 操作object时，不能直接操作底层的MMKV
      return false;
    }
    return mmkv.q(key, value);
  }

  @Override
  public boolean setLong(String key, long value) {
    if (key.startsWith(OBJECT_KEY_PREFIX)) {
      // 操作object时，不能直接操作底层的MMKV
      return false;
    }
    return mmkv.r(key, value);
  }

  @Override
  public <T> boolean setObject(String key, T object, ICIPSerializer<T> serializer) {
    if (key.startsWith(OBJECT_KEY_PREFIX)) {
      // 操作object时，不能直接操作底层的MMKV
      return false;
    }
    // The file name must match the one readStoredValue and remove derive, or those methods would
    // not find the file.
    String filename = CIPUtil.toFileName(key.getBytes());
    String dataFileName = dataFilePath(filename);
    String metaFileName = metaFilePath(filename);
    String mmkvKey = objectKey(key);

    // Slot 0 holds the store's return value and slot 1 whether the file was written. Both must be
    // true, so if the callback has not run, or got a false flag, slot 1 is still false and the
    // method returns false.
    final boolean[] result = new boolean[2];
    result[0] =
        mmkv.t(mmkvKey, dataFileName, new MMKV.ICallBack() {
          @Override
          public void callback(boolean success) {
            if (!success) {
              return;
            }
            Context context = CIPStorageContext.appContext;
            String content = serializer.serializeAsString(object);
            boolean written = false;
            // Writing needs an app context and non-empty paths; otherwise written stays false.
            if (context != null && !TextUtils.isEmpty(dataFileName)) {
              JsonStorage.FileEditor editor = JsonStorage.getEditor(context, dataFileName);
              if (editor.context != null && !TextUtils.isEmpty(editor.path)) {
                written = writeEditorContent(editor, content);
              }
            }
            result[1] = written;
            // The meta copy is removed whether or not the write succeeded. When both prefixes give
            // the same path, the deletion is skipped so the data file is kept.
            if (!TextUtils.equals(dataFileName, metaFileName)) {
              File file = new File(metaFileName);
              FileUtil.deleteRecursively(file);
            }
          }
        });
    return result[0] && result[1];
  }

  /**
   * Writes the content of the editor to its file; a null content deletes the file.
   */
  private static boolean writeEditorContent(JsonStorage.FileEditor editor, String content) {
    // The first locked block records content as pending on the editor. A null content on an editor
    // not yet marked sets loaded, which the second block reads as a pending delete.
    boolean changed;
    synchronized (editor) {
      if (content == null && !editor.loaded) {
        editor.loaded = true;
        changed = true;
      } else if (editor.content == content) {
        changed = false;
      } else {
        editor.loaded = false;
        changed = true;
      }
      editor.content = content;
    }
    if (!changed) {
      return true;
    }
    // The second locked block claims the pending value before any file work. Of two overlapping
    // calls, only the one whose value is still pending goes on to write.
    synchronized (editor) {
      if (editor.content == null && content == null && editor.loaded) {
        editor.loaded = false;
      } else {
        // a later call has already replaced the pending content
        if (editor.content != content) {
          return true;
        }
        // Clearing the pending value means a later call with the same string is treated as a new
        // change and written again.
        editor.content = null;
      }
    }

    AtomicFile atomicFile = null;
    FileOutputStream fileOutputStream = null;
    OutputStreamWriter outputStreamWriter = null;
    try {
      File file = new File(editor.path);
      boolean exists = file.exists();
      // A missing file with null content needs no work. Otherwise the parent directories and the
      // file are created, and any failure there returns false.
      if (!exists) {
        if (content == null) {
          return true;
        }
        exists = (file.getParentFile().exists() || file.getParentFile().mkdirs())
            && file.createNewFile();
      }
      if (!exists) {
        return false;
      }
      atomicFile = new AtomicFile(file);
      if (content == null) {
        // delete the file and its backup
        file.delete();
        atomicFile.backupFile.delete();
        return true;
      }
      // Content is written as UTF-8 and the descriptor is synced before close; a failed sync is
      // ignored.
      fileOutputStream = atomicFile.openForWrite();
      outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
      outputStreamWriter.write(content);
      outputStreamWriter.flush();
      try {
        fileOutputStream.getFD().sync();
      } catch (IOException ignored) {
      }
      try {
        // The backup is deleted only when close succeeds; if close throws, the backup stays and
        // true is still returned.
        fileOutputStream.close();
        atomicFile.backupFile.delete();
      } catch (IOException ignored) {
      }
      return true;
    } catch (IOException e) {
      // restore the backup after a failed write
      if (atomicFile != null && fileOutputStream != null) {
        try {
          fileOutputStream.getFD().sync();
        } catch (IOException ignored) {
        }
        try {
          fileOutputStream.close();
          atomicFile.file.delete();
          atomicFile.backupFile.renameTo(atomicFile.file);
        } catch (IOException ignored) {
        }
      }
      return false;
    } finally {
      JsonStorage.FileEditor.closeQuietly(outputStreamWriter);
      JsonStorage.FileEditor.closeQuietly(fileOutputStream);
    }
  }

  @Override
  public boolean setString(String key, String value) {
    if (key.startsWith(OBJECT_KEY_PREFIX)) {
      // 操作object时，不能直接操作底层的MMKV
      return false;
    }
    return mmkv.s(key, value);
  }

  @Override
  public boolean setStringSet(String key, Set<String> value) {
    if (key.startsWith(OBJECT_KEY_PREFIX)) {
      // 操作object时，不能直接操作底层的MMKV
      return false;
    }
    return mmkv.u(key, value);
  }

  @Override
  public void clearMemoryCache() {
    mmkv.b();
  }

  @Override
  public boolean getBoolean(String key, boolean defaultValue) {
    return mmkv.e(key, defaultValue);
  }

  @NonNull
  @Override
  public byte[] getBytes(String key, @NonNull byte[] defaultValue) {
    // A null from the store falls back to defaultValue.
    byte[] bytes = mmkv.f(key);
    return bytes != null ? bytes : defaultValue;
  }

  @Override
  public double getDouble(String key, double defaultValue) {
    return mmkv.g(key, defaultValue);
  }

  @Override
  public float getFloat(String key, float defaultValue) {
    return mmkv.h(key, defaultValue);
  }

  @Override
  public int getInteger(String key, int defaultValue) {
    return mmkv.i(key, defaultValue);
  }

  @Override
  public long getKVFileUsedSize() {
    return mmkv.H();
  }

  @Override
  public long getLong(String key, long defaultValue) {
    return mmkv.j(key, defaultValue);
  }

  @Override
  public String getString(String key, String defaultValue) {
    return mmkv.l(key, defaultValue);
  }

  @Override
  public Set<String> getStringSet(String key, Set<String> defaultValue) {
    return mmkv.m(key, defaultValue);
  }

  @Override
  public boolean removeAll() {
    // Unlike remove, both prefix paths are deleted whatever flag the callback receives, and true
    // is returned at once.
    mmkv.a(new MMKV.ICallBack() {
      @Override
      public void callback(boolean success) {
        FileUtil.deletePath(dataPathPrefix);
        FileUtil.deletePath(metaPathPrefix);
      }
    });
    return true;
  }

  @Override
  public void sync() {
    mmkv.E();
  }

  @Override
  public void trim() {
    mmkv.I();
  }

  @Override
  public void unload() {
    mmkv.J();
  }

}
