// Stand-in for the crash capture's helpers: reads a process's open files and memory status from /proc.
package com.meituan.snare;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Utils {
    public static String getFdInfo(int pid) {
        StringBuilder sb = new StringBuilder();
        File[] fds = new File("/proc/" + pid + "/fd").listFiles();
        if (fds != null) {
            for (File fd : fds) {
                String target;
                try {
                    target = fd.getCanonicalPath();
                } catch (Exception e) {
                    target = "?";
                }
                sb.append(fd.getName()).append(" -> ").append(target).append('\n');
            }
        }
        return sb.toString();
    }

    public static String getMemoryInfo(int pid) {
        try {
            return new String(Files.readAllBytes(new File("/proc/" + pid + "/status").toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
