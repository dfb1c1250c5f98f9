// Stand-in for the Metrics SDK's file helpers: reads a text file line by line until the visitor says stop.
package com.meituan.metrics.util;

import java.io.BufferedReader;
import java.io.FileReader;

public class FileUtils {
    public interface LineVisitor {
        /** Returns true to keep reading. */
        boolean visit(String line);
    }

    public static void readLines(String path, LineVisitor visitor) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null && visitor.visit(line)) {
            }
        } catch (Exception ignored) {
        }
    }
}
