package com.meituan.msi.context;

import android.graphics.Bitmap;

import com.meituan.msi.page.IPage;

/**
 * 页面相关能力的抽象
 */
public interface IPageContext {
    /**
     * 截图
     * @return 截图得到的Bitmap
     */
    Bitmap capture();
    /**
     * 获取栈顶的页面路标识
     * @return 表示页面路径
     */
    String getCurrentPagePath();

    /**
     * 根据WebView的ID获取页面内存实例
     * @param webViewId 底层定义的页面ID
     * @return 页面内存实例
     */
    IPage getPageById(int webViewId);

    /**
     * 获取栈顶页面
     */
    IPage getTopPage();
}
