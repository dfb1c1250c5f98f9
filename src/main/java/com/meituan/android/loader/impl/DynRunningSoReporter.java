/*
 * Finds which bundled native libraries are mapped into the current process and reports each mapped
 * file path as an event. RunningSoScanTask collects the names of inner-so DynFiles and scans
 * /proc/self/maps for lines ending in "/lib<name>.so". It then passes each distinct path to
 * reportRunningSo, which flags a path as a hotfix when it contains "/dynlib/". Any error during
 * the scan becomes a single error event.
 */
package com.meituan.android.loader.impl;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class DynRunningSoReporter {
    public static volatile boolean reporterEnabled;

    public static void reportRunningSo(String reorderSo) {
        // For "/data/app/x/lib/arm64/libfoo.so" this gives "libfoo.so" and is_hotfix false.
        String soName = reorderSo.substring(reorderSo.lastIndexOf("/") + 1);
        boolean isHotfix = reorderSo.contains("/dynlib/");
        HashMap params = new HashMap<>();
        params.put("so_full_path", reorderSo);
        params.put("so_name", soName);
        params.put("is_hotfix", Boolean.valueOf(isHotfix));
        DynLoaderInit.getReporter().eventReport("DynLoader_RunningSo", params);
    }

    public DynRunningSoReporter() {
    }

    static class RunningSoScanTask implements Runnable {
        public final Set dynFiles;

        @Override
        public final void run() {
            BufferedReader reader = null;
            try {
                Set<String> dynlibs = new HashSet();
                // Null files, files that are not inner libraries and files with empty names are
                // left out.
                for (DynFile dynFile : (Set<DynFile>) this.dynFiles) {
                    if (dynFile != null && dynFile.isInnerSo() && !TextUtils.isEmpty(dynFile.getName())) {
                        dynlibs.add(dynFile.getName());
                    }
                }
                // A set is used because one library usually appears on several maps lines, one per
                // mapped segment.
                Set<String> targetSoFullPaths = new HashSet();
                reader = new BufferedReader(new FileReader("/proc/self/maps"));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    boolean isTheSo = false;
                    for (String soName : dynlibs) {
                        // The match ignores case, so a name of "Foo" matches a line ending
                        // "/libfoo.so".
                        if (line.toLowerCase().endsWith(("/lib" + soName + ".so").toLowerCase())) {
                            isTheSo = true;
                            break;
                        }
                    }
                    if (isTheSo) {
                        // The sixth column of a maps line is the mapped file path
                        char[] charArray = line.toCharArray();
                        int columnCount = 0;
                        // A column starts at a non-space character that is at index 0 or follows
                        // whitespace. In "7f00-7f10 r-xp 00000000 fd:01 1234 /lib/libfoo.so", the
                        // sixth start is "/". substring keeps the rest of the line, so a path
                        // containing spaces stays whole.
                        for (int i = 0; i < charArray.length; i++) {
                            if (!Character.isWhitespace(charArray[i]) && (i == 0 || Character.isWhitespace(charArray[i - 1]))) {
                                columnCount++;
                                if (columnCount == 6) {
                                    targetSoFullPaths.add(line.substring(i));
                                    break;
                                }
                            }
                        }
                    }
                }
                for (String so : targetSoFullPaths) {
                    DynRunningSoReporter.reportRunningSo(so);
                }
            } catch (Throwable throwable) {
                Map<String, Object> params = new HashMap();
                // getMessage may be null, so the literal "null" is sent in its place.
                params.put("error_msg", throwable.getMessage() == null ? "null" : throwable.getMessage());
                DynLoaderInit.getReporter().eventReport("DynLoader_Error_DoReportSomeRunningSo", params);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        public RunningSoScanTask(Set set) {
            this.dynFiles = set;
        }
    }
}
