// Stands in for the CIPStorage SDK's memory-mapped store: a key-value store kept in a map and
// written to one file per mmap id, the error-monitoring switch and a file's size and times.
package com.meituan.android.cipstorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

final class MMKV {
    static volatile boolean errorMonitoring;
    private static final Map<String, MMKV> instances = new HashMap<>();

    interface ICallBack {
        void callback(boolean success);
    }

    private final File file;
    private final HashMap<String, Object> map = new HashMap<>();
    private final ReentrantLock lock = new ReentrantLock();

    private MMKV(File file) {
        this.file = file;
        load();
    }

    static void n(boolean enable) {
        errorMonitoring = enable;
    }

    /** Size and access, modify and create times (ms) of file; null when it cannot be read. */
    static CIPSFileInfo z(File file) {
        try {
            BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
            return new CIPSFileInfo(attributes.size(), attributes.lastAccessTime().toMillis(),
                    attributes.lastModifiedTime().toMillis(), attributes.creationTime().toMillis());
        } catch (Exception e) {
            return null;
        }
    }

    /** The store of mmapID (null: the default one); mode (single or multi process) is not needed in one process. */
    static synchronized MMKV A(String mmapID, int mode) {
        String id = mmapID == null ? "mmkv.default" : mmapID;
        MMKV mmkv = instances.get(id);
        if (mmkv == null) {
            File dir = CIPStorageContext.appContext != null
                    ? new File(CIPStorageContext.appContext.getFilesDir(), "mmkv")
                    : new File(System.getProperty("java.io.tmpdir"), "mmkv");
            mmkv = new MMKV(new File(dir, CIPUtil.toFileName(id.getBytes())));
            instances.put(id, mmkv);
        }
        return mmkv;
    }

    private synchronized void load() {
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            map.putAll((Map<String, Object>) in.readObject());
        } catch (Exception ignored) {
        }
    }

    private synchronized boolean save() {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(map);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private synchronized boolean put(String key, Object value) {
        map.put(key, value);
        return save();
    }

    private synchronized Object get(String key) {
        return map.get(key);
    }

    /** Copies every entry into result. */
    synchronized void y(Map<String, Object> result, ICallBack callBack) {
        result.putAll(map);
        callBack.callback(true);
    }

    /** Calls back whether key is present. */
    void k(String key, ICallBack callBack) {
        callBack.callback(c(key));
    }

    synchronized boolean c(String key) {
        return map.containsKey(key);
    }

    synchronized void D(String[] keys, ICallBack callBack) {
        for (String key : keys) {
            map.remove(key);
        }
        callBack.callback(save());
    }

    synchronized void a(ICallBack callBack) {
        map.clear();
        callBack.callback(save());
    }

    /** Stores value under key, then lets the callback write what goes with it. */
    boolean t(String key, String value, ICallBack callBack) {
        boolean stored = put(key, value);
        callBack.callback(stored);
        return stored;
    }

    boolean v(String key, boolean value) {
        return put(key, value);
    }

    boolean w(String key, byte[] value) {
        return put(key, value);
    }

    boolean o(String key, double value) {
        return put(key, value);
    }

    boolean p(String key, float value) {
        return put(key, value);
    }

    boolean q(String key, int value) {
        return put(key, value);
    }

    boolean r(String key, long value) {
        return put(key, value);
    }

    boolean s(String key, String value) {
        return put(key, value);
    }

    boolean u(String key, Set<String> value) {
        return put(key, value == null ? null : new HashSet<>(value));
    }

    boolean e(String key, boolean defaultValue) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    byte[] f(String key) {
        Object value = get(key);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    double g(String key, double defaultValue) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }

    float h(String key, float defaultValue) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }

    int i(String key, int defaultValue) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    long j(String key, long defaultValue) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    String l(String key, String defaultValue) {
        Object value = get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    Set<String> m(String key, Set<String> defaultValue) {
        Object value = get(key);
        return value instanceof Set ? new HashSet<>((Set<String>) value) : defaultValue;
    }

    /** Thread lock around a read (B/C) and the cross-process lock (F/G), which one process does not need. */
    void B() {
        lock.lock();
    }

    void C() {
        lock.unlock();
    }

    void F() {
    }

    void G() {
    }

    /** Drops nothing: the map is the only copy besides the file. */
    void b() {
    }

    synchronized void E() {
        save();
    }

    void I() {
    }

    void J() {
    }

    long H() {
        return file.length();
    }
}
