package com.sankuai.eh.component.web.prepare;

/**
 * 【营销-EH框架】容器预加载之dns prefetch
 */
public class EHDNSPrefetch {
}
