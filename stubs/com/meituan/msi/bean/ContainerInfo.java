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
    public java.util.Map<String, Object> extraInfo = new java.util.HashMap<>();

    public ContainerInfo(String version, String env, String tenantId) {
        this.version = version;
        this.env = env;
        this.tenantId = tenantId;
    }

    public java.util.Map<String, Object> toMap() {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("version", version);
        map.put("env", env);
        map.put("tenantId", tenantId);
        map.put("appId", appId);
        map.put("containerId", containerId);
        map.put("containerType", containerType);
        map.put("bizTag", bizTag);
        map.put("extraInfo", extraInfo);
        return map;
    }
}
