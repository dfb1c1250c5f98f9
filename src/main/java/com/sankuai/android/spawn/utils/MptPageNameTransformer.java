package com.sankuai.android.spawn.utils;

/**
 * Mpt 页面名称转化工具
 */
public interface MptPageNameTransformer {

    /**
     * 将原始的 Mpt 页面名称转义成新的名称
     *
     * @param oldPageName 原始Mpt页面名称（默认生成规则：/ClassNameA/ClassNameB/...)
     * @return 转义后的Mpt页面名称
     */
    String transformPageName(String oldPageName);

}
