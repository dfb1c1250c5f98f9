/*
 * Bundle record for Mach Pro that adds load state, source URL, local path, raw data, checksum and
 * metadata to MachBundle.
 */
package com.sankuai.waimai.mach.manager.cache;

import java.util.Map;

//MachPro使用的Bundle
public class MPBundle extends MachBundle {

    //是否完成加载
    public boolean loaded;

    @Override
    public final String getVersion() {
        return version;
    }

    /**
     * Bundle的版本号
     * */
    public String version;

    //远程url
    public String url;
    //Bundle名称
    public String name;
    //Bundle的优先级
    public int priority;
    //Bundle数据
    public byte[] bundleData;

    /**
     * 本地缓存路径
     */
    public String filePath;

    public MPMetaInfo metaInfo;

    //Bundle的校验参数
    public byte[] checksum;

    public Map<String, Object> extraInfo;

}
