/*
 * Single accessor returning the ContainerInfo that describes the hosting container.
 */
package com.meituan.msi.context;

import com.meituan.msi.bean.ContainerInfo;

/**
 * Msi获取容器信息的抽象
 */
public interface IContainerInfoContext {
    ContainerInfo getContainerInfo();
}
