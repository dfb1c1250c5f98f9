// Stands in for the DDD resource SDK's delivered resource (name, version, md5, local file).
package com.meituan.met.mercury.load.core;

public class DDResource {
    public String name;
    public String version;
    public String md5;
    public String localPath;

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
