/*
 * Plain mutable holder for a local file's path, name, md5, url and an int state, with no behavior
 * of its own.
 */
package com.meituan.android.loader;

public class DynLocalFileInfo {
    public String filePath;
    public String fileName;
    public String md5;
    public String url;
    public int state;
}
