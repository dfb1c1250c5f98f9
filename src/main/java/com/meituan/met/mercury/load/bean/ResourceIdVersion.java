/*
 * Pairs a resource identifier with its version, built either from two strings or from a
 * DDResource, and converts a whole DDResource list into such pairs.
 */
package com.meituan.met.mercury.load.bean;

import androidx.annotation.Keep;

import com.meituan.met.mercury.load.core.DDResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源ID和版本号的简单封装
 */
@Keep
public class ResourceIdVersion {
    public String id;
    public String version;

    /**
     * The id field receives the resource's getName() value, so id and name hold the same string
     * here.
     */
    public ResourceIdVersion(DDResource resource) {
        this(resource.getName(), resource.getVersion());
    }

    public ResourceIdVersion(String id, String version) {
        this.id = id;
        this.version = version;
    }

    /**
     * 将资源列表转换为资源ID和版本信息列表
     *
     * @param curList 资源列表
     * @return 资源ID和版本信息列表，入参为null时返回null
     */
    public static List<ResourceIdVersion> transformToList(List<DDResource> curList) {
        // A null list gives null and an empty list gives a new empty list; otherwise the result
        // keeps the input order, with one entry per resource.
        if (curList == null) {
            return null;
        }

        ArrayList<ResourceIdVersion> res = new ArrayList<>();
        for (DDResource r : curList) {
            res.add(new ResourceIdVersion(r));
        }
        return res;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ResourceIdVersion{");
        sb.append("id='").append(id).append('\'');
        sb.append(", version='").append(version).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
