package com.sankuai.xm.base.service;

/**
 * 自动执行 {@link IService#init()}
 */
public interface AutoInitialize {
}
