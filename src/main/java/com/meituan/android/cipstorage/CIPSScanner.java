/*
 * Scans storage trees to collect per-key usage and copies a directory's access time onto the files
 * it holds. collectUsage walks the user and non-user roots, plus their alternates when they
 * differ, two levels deep, where each second-level name is a usage key. It adds sizes into
 * CIPSChannelUsage entries, can add KV file sizes per config, and can merge keys whose numeric
 * segments differ. scanDirectory works on a file-info map supplied by the caller and always ends
 * by handing it to the observer.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class CIPSScanner {
    /**
     * Files take the directory's access time only when the directory was accessed after
     * modification, no file was, and every file was created and modified before that access time.
     * An empty map passes the check and changes nothing. A null dir skips the check, yet the
     * observer is still called.
     */
    public static void scanDirectory(final File dir, final Map<File, CIPSFileInfo> fileInfoMap, final ScanObserver observer) {
        final CIPSFileInfo dirInfo = dir == null ? null : MMKV.z(dir);
        if (dirInfo != null && dirInfo.isAccessedAfterModify()) {
            boolean accessedAfterModify = true;
            for (final CIPSFileInfo fi : fileInfoMap.values()) {
                // One file failing the test cancels the copy for the whole map.
                if (fi.isAccessedAfterModify() || dirInfo.accessTime <= fi.modifyTime || dirInfo.accessTime <= fi.createTime) {
                    accessedAfterModify = false;
                    break;
                }
            }
            if (accessedAfterModify) {
                for (final CIPSFileInfo fi : fileInfoMap.values()) {
                    fi.accessTime = dirInfo.accessTime;
                }
            }
        }
        observer.onDirScanOver(dir, fileInfoMap);
    }

    public interface ScanObserver {

        boolean isScanDir(final File file);

        void onDirScanOver(final File file, final Map<File, CIPSFileInfo> fileInfoMap);
    }

    public CIPSScanner() {
    }

    public static Map<String, CIPSChannelUsage> collectUsage(boolean collectSize, String channel, boolean combineByKeyPath) {
        // With a channel the map is a fixed single entry; accumulateUsage then only finds that
        // existing key, so put is never called on it.
        final Map<String, CIPSChannelUsage> usageMap = channel == null ? new HashMap<String, CIPSChannelUsage>() : Collections.singletonMap(channel, new CIPSChannelUsage());

        accumulateUsage(new File(CIPUtil.userRootPath), true, collectSize, usageMap, channel);
        accumulateUsage(new File(CIPUtil.nonUserRootPath), false, collectSize, usageMap, channel);
        // Alternate roots are scanned only when they are a different path, so one tree is not
        // counted twice.
        if (!TextUtils.equals(CIPUtil.userRootPath, CIPUtil.userRootPathAlt)) {
            accumulateUsage(new File(CIPUtil.userRootPathAlt), true, collectSize, usageMap, channel);
        }
        if (!TextUtils.equals(CIPUtil.nonUserRootPath, CIPUtil.nonUserRootPathAlt)) {
            accumulateUsage(new File(CIPUtil.nonUserRootPathAlt), false, collectSize, usageMap, channel);
        }

        // kvCount adds the file size at the key's storage path for every storage config, before
        // any merge, so merged entries include it.
        if (collectSize) {
            for (final Map.Entry<String, CIPSChannelUsage> usageEntry : usageMap.entrySet()) {
                final String fullKey = usageEntry.getKey();
                final CIPSChannelUsage usageInfo = usageEntry.getValue();
                for (final CIPStorageConfig cfg : CIPStorageConfig.allConfigs()) {
                    usageInfo.kvCount += CIPUtil.getFileSize(new File(CIPUtil.getStoragePath(fullKey, cfg)));
                }
            }
        }
        // Merging happens only for a full scan; with a channel, or with combineByKeyPath false,
        // the map is returned as collected.
        if (channel == null && combineByKeyPath) {
            final Map<String, CIPSChannelUsage> map = new HashMap<>();
            for (final Map.Entry<String, CIPSChannelUsage> usageEntry : usageMap.entrySet()) {
                final String fullKey = usageEntry.getKey(), dynKey = CIPUtil.dynPlaceholder;
                final CIPSChannelUsage usageInfo = usageEntry.getValue();
                final StringBuilder builder = new StringBuilder();
                final int charLen = fullKey.length();
                final int lastIndex = charLen - 1;
                int start = -1;
                int digitCount = 0;
                // 按分隔符切段，数字占一半以上的段替换为占位符
                for (int i = 0; i < charLen; ++i) {
                    final char ch = fullKey.charAt(i);
                    if (ch >= '0' && ch <= '9') {
                        ++digitCount;
                    }
                    final char[] separators = CIPConstant.SEPARATORS;
                    boolean isSeparator = false;
                    for (int j = 0; j < 3; j++) {
                        if (ch == separators[j]) {
                            isSeparator = true;
                            break;
                        }
                    }
                    // A segment ends at a separator or at the last character. start holds the
                    // previous separator's index, so ++start gives the segment's first index (0
                    // for the first segment). A trailing separator ends the last segment itself,
                    // so no empty segment follows. Only the first three SEPARATORS entries are
                    // tested.
                    if (isSeparator || i == lastIndex) {
                        ++start;
                        final String segment = fullKey.substring(start, isSeparator ? i : charLen);
                        final int segLen = segment.length();
                        // digitCount counts digits since the previous separator, so a segment is
                        // replaced when at least half its characters are digits. Example: ab, a
                        // separator, then 1234 becomes ab, the separator, then :cipsdyn:; a1 is
                        // also replaced, since 1 × 2 ≥ 2. Empty segments stay empty.
                        builder.append((segLen > 0 && digitCount * 2 >= segLen) ?
                                ":cipsdyn:" : segment);
                        if (isSeparator) {
                            builder.append(ch);
                        }
                        start = i;
                        digitCount = 0;
                    }
                }
                String newFullKey = fullKey;
                // start stays -1 only for an empty key, which then keeps its name.
                if (start != -1) {
                    newFullKey = builder.toString();
                }
                if (TextUtils.equals(fullKey, newFullKey)) {
                    map.put(fullKey, usageInfo);
                } else {
                    // Rewritten keys that collide, such as two keys differing only in a numeric
                    // segment, are summed into one shared entry across all six counters.
                    CIPSChannelUsage mergeInfo = map.get(newFullKey);
                    if (mergeInfo == null) {
                        mergeInfo = new CIPSChannelUsage();
                        map.put(newFullKey, mergeInfo);
                    }
                    mergeInfo.userSize += usageInfo.userSize;
                    mergeInfo.userCount += usageInfo.userCount;
                    mergeInfo.normalSize += usageInfo.normalSize;
                    mergeInfo.normalCount += usageInfo.normalCount;
                    mergeInfo.extraSize += usageInfo.extraSize;
                    mergeInfo.kvCount += usageInfo.kvCount;
                }
            }
            return map;
        }
        return usageMap;
    }

    /**
     * Walks two levels: first-level names decide the user or normal bucket, with common and lru
     * counted as normal, and second-level names are the usage keys. A user root adds to userSize
     * or normalSize, a non-user root to userCount or normalCount. Unlistable directories give null
     * arrays and are skipped. Entries are created even when calcSize is false.
     */
    public static void accumulateUsage(final File dir, boolean isUserDir, boolean calcSize, final Map<String, CIPSChannelUsage> usageMap, final String typeCh) {
        final File[] firstDirs = dir.listFiles();
        final int firstLen = firstDirs == null ? 0 : firstDirs.length;
        for (int index = 0; index < firstLen; ++index) {
            final File firstDir = firstDirs[index];
            final String firstDirName = firstDir.getName();
            final boolean isUser = !"common".equals(firstDirName) && !"lru".equals(firstDirName);
            File[] secondDirs;
            if (typeCh == null) {
                secondDirs = firstDir.listFiles();
            } else {
                // With a channel, only that one child is considered, whether or not it exists on
                // disk.
                secondDirs = new File[]{new File(firstDir, typeCh)};
            }
            final int nameLen = secondDirs == null ? 0 : secondDirs.length;
            for (int i = 0; i < nameLen; ++i) {
                final File usageDir = secondDirs[i];
                final String keyStr = usageDir.getName();
                CIPSChannelUsage usageInfo = usageMap.get(keyStr);
                if (usageInfo == null) {
                    usageInfo = new CIPSChannelUsage();
                    usageMap.put(keyStr, usageInfo);
                }
                if (calcSize) {
                    final long size = CIPUtil.getFileSize(usageDir);
                    if (isUser) {
                        if (isUserDir) {
                            usageInfo.userSize += size;
                        } else {
                            usageInfo.userCount += size;
                        }
                    } else if (isUserDir) {
                        usageInfo.normalSize += size;
                    } else {
                        usageInfo.normalCount += size;
                    }
                }
            }
        }
    }
}
