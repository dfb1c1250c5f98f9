package com.sankuai.waimai.machpro.view;

/**
 * 标记接口：实现该接口的 view 容器在测量时不占用空间
 */
public interface IMachViewContainer {


}
