package com.sankuai.meituan.library;

public interface MTTabStatusProvider {

    /**
     * 检验Tab状态
     * @param tabName 待检验的tabName
     */
    boolean checkTabStatusWithTabName(String tabName);
}
