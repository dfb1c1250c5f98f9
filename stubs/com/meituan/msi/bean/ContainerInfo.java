// Stand-in for MSI's container description.
package com.meituan.msi.bean;

public class ContainerInfo {
    public String version;
    public String env;
    public String tenantId;
    public String appId;
    public String containerId;
    public String containerType;
    public String bizTag;

    public ContainerInfo(String version, String env, String tenantId) {
        this.version = version;
        this.env = env;
        this.tenantId = tenantId;
    }
}
