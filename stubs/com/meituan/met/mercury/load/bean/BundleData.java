// Stand-in for the dynamic delivery SDK's bundle entry of a check-list answer.
package com.meituan.met.mercury.load.bean;

public class BundleData {
    public String bundleName;
    public String bundleVersion;
    public String url;
    public String md5;

    @Override
    public String toString() {
        return "BundleData{bundleName=" + bundleName + ", bundleVersion=" + bundleVersion + ", url=" + url + ", md5=" + md5 + '}';
    }
}
