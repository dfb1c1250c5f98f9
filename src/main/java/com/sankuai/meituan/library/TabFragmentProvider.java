package com.sankuai.meituan.library;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * @Desc Page接入统一规范
 * 用于各业务模块
 */
public interface TabFragmentProvider {

    /**
     * 根据PageInfoKey 生成对应的Fragment
     * - 返回null，表示无法生成
     *
     * @return Fragment
     */
    Fragment create(Map<String, Object> pageInfoKey, TabFragmentTagCallBack tabFragmentTagCallBack);
}
