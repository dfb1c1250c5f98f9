// Stands in for the DDD resource SDK's resource: a named, versioned file on the device.
package com.meituan.met.mercury.load.core;

public class DDResource {
    private final String name;
    private final String version;
    private final String localPath;
    private final String md5;

    public DDResource(String name, String version, String localPath, String md5) {
        this.name = name;
        this.version = version;
        this.localPath = localPath;
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "DDResource{name='" + name + "', version='" + version + "', localPath='" + localPath + "'}";
    }
}
