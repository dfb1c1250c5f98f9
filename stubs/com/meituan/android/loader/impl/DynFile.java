// Stand-in for the dynamic loader SDK's record of one delivered file (so or apk): names, paths, md5, version.
package com.meituan.android.loader.impl;

public class DynFile {
    public String name;
    public int type;
    public String bundleName;
    public String curBundleVersion;
    public String curOriginMd5;
    public String tempPath;
    public String tempZipPath;
    public boolean innerSo;
    public boolean verified;

    public String getName() { return name; }
    public int getType() { return type; }
    public String getBundleName() { return bundleName; }
    public String getCurBundleVersion() { return curBundleVersion; }
    public String getCurOriginMd5() { return curOriginMd5; }
    public String getTempPath() { return tempPath; }
    public String getTempZipPath() { return tempZipPath; }
    public boolean isInnerSo() { return innerSo; }
    public void setVerified(boolean verified) { this.verified = verified; }

    /** Takes the delivered resource's version and path as this file's current ones. */
    public void updateStaticFile(com.meituan.met.mercury.load.core.DDResource resource) {
        curBundleVersion = resource.getVersion();
        curOriginMd5 = resource.getMd5();
        tempPath = resource.getLocalPath();
    }
}
