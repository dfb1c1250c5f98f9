package com.sankuai.android.spawn.utils;

import java.util.Map;

/**
 * 页面内容转化工具
 */
public interface MptPageContentTransformer {

    /**
     * 将原始的页面内容转成新的页面内容
     *
     * @param oldPageContent 原始页面内容
     * @return 转化后的页面内容
     */
    Map<String, String> transformPageContent(Map<String, String> oldPageContent);
}
