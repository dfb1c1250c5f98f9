// Stand-in for the dynamic delivery SDK's preset resource entry (read from assets).
package com.meituan.met.mercury.load.bean;

public class PresetInfo {
    public String business;
    public String name;
    public String version;
    public String originMd5;
    public String xZipMd5;
    public String file;
    public String fileType;

    @Override
    public String toString() {
        return "PresetInfo{business=" + business + ", name=" + name + ", version=" + version + ", file=" + file + '}';
    }
}
