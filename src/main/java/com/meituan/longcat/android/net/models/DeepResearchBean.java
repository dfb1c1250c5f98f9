/*
 * Plain holder for a deep-research entry's title and a placeholder flag, with getters and setters
 * only.
 */
package com.meituan.longcat.android.net.models;

/**
 * Description:深度研究数据实体
 */
public class DeepResearchBean {

    private String title;
    private boolean isPlaceholder; // 标记是否为占位数据

    public String getTitle() {
        return title;
    }

    public boolean isPlaceholder() {
        return isPlaceholder;
    }

    public void setPlaceholder(boolean placeholder) {
        isPlaceholder = placeholder;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
