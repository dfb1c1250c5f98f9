/*
 * Reads the first field of this process's /proc statm line and converts it from pages to
 * kilobytes, returning -1 when the file is missing or when reading or parsing fails.
 */
package com.meituan.crashreporter.util;

import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ProcessUtil {
    public static int getMemoryUsageKb() {
        InputStream is = null;
        BufferedReader br = null;

        int availableMem = 0;

        try {
            // The path is built from the current process id, so the figure always describes the
            // calling process.
            File statFile = new File("/proc/" + Process.myPid() + "/statm");
            if (!statFile.exists()) {
                return -1;
            }

            is = new FileInputStream(statFile);
            br = new BufferedReader(new InputStreamReader(is));

            String content = br.readLine();
            if (content != null) {
                // Fields are space-separated and only the first is used. For example, 25000 pages
                // times 4 gives 100000 KB.
                String[] stats = content.split(" ");

                // statm 的数值以页为单位，按每页 4KB 换算
                availableMem = Integer.parseInt(stats[0]) * 4;
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return -1;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // Stays 0 when the file exists but has no line to read.
        return availableMem;
    }

}
