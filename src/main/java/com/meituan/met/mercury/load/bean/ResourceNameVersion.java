/*
 * Value object for a resource name and version. Instances are compared and hashed on both fields,
 * so they work as set members or map keys. transformToList builds them from DDResource objects
 * through a single reused Builder.
 */
package com.meituan.met.mercury.load.bean;

import androidx.annotation.Keep;

import com.meituan.met.mercury.load.core.DDResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * name和version的简单封装
 */
@Keep
public class ResourceNameVersion {

    private String name;
    private String version;

    /**
     * The no-argument constructor leaves both fields null; build relies on it and then assigns the
     * fields directly.
     */
    public ResourceNameVersion() {
    }

    public ResourceNameVersion(String name, String version) {
        this.version = version;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /**
     * 将资源列表转换为资源名和版本信息列表
     *
     * @param curList 资源列表
     * @return 资源名和版本信息列表，入参为null时返回null
     */
    public static List<ResourceNameVersion> transformToList(List<DDResource> curList) {
        // Null in gives null out, and an empty list gives an empty list.
        if (curList == null) {
            return null;
        }

        ArrayList<ResourceNameVersion> res = new ArrayList<>();

        // One Builder serves the whole loop: build() creates a fresh object from the fields
        // current at that call, so overwriting name and version for the next resource does not
        // change entries already added.
        Builder builder = new Builder();
        for (DDResource r : curList) {
            builder.name = r.getName();
            builder.version = r.getVersion();
            res.add(builder.build());
        }
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResourceNameVersion)) return false;
        ResourceNameVersion that = (ResourceNameVersion) o;
        return Objects.equals(name, that.name) && Objects.equals(version, that.version);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects always share a hash
        // code.
        return Objects.hash(name, version);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ResourceNameVersion{");
        sb.append("name='").append(name).append('\'');
        sb.append(", version='").append(version).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public static final class Builder {
        public String name;
        public String version;


        public Builder() {
        }

        public final ResourceNameVersion build() {
            ResourceNameVersion that = new ResourceNameVersion();
            that.name = name;
            that.version = version;
            return that;
        }

    }
}
