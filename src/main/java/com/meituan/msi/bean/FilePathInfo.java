/*
 * Pairs a path string with its PathType classification.
 */
package com.meituan.msi.bean;

public class FilePathInfo {

    public PathType type;

    public String path;

    public FilePathInfo(PathType type, String path) {
        this.type = type;
        this.path = path;
    }
}
