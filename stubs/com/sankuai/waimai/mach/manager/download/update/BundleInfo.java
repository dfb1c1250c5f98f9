// Stand-in for Mach's bundle entry of the update response (read by Gson from UpdateResponse.Body's "bundles").
package com.sankuai.waimai.mach.manager.download.update;

import java.io.Serializable;

public class BundleInfo implements Serializable {
    private String machId;
    private String name;
    private String version;
    private String bundleVersion;
    private String url;
    private String tags;
    private boolean usePreDownload;
    private boolean preDownload;
    public long downloadStartTime;

    public String getMachId() { return this.machId; }
    public void setMachId(String machId) { this.machId = machId; }
    public String getName() { return this.name; }
    public void setBundleName(String name) { this.name = name; }
    public String getVersion() { return this.version; }
    public void setVersion(String version) { this.version = version; }
    public String getBundleVersion() { return this.bundleVersion; }
    public void setBundleVersion(String bundleVersion) { this.bundleVersion = bundleVersion; }
    public String getUrl() { return this.url; }
    public String getTags() { return this.tags; }
    public boolean isUsePreDownload() { return this.usePreDownload; }
    public boolean isPreDownload() { return this.preDownload; }
}
