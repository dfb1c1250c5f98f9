// Stands in for the DDD resource SDK's downloaded resource: name, version, digest and local path.
package com.meituan.met.mercury.load.core;

public class DDResource {
    private final String name;
    private final String version;
    private final String md5;
    private final String localPath;

    public DDResource(String name, String version, String md5, String localPath) {
        this.name = name;
        this.version = version;
        this.md5 = md5;
        this.localPath = localPath;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public String getLocalPath() {
        return localPath;
    }
}
