/*
 * Its static initializer reads PageAnnotationHandler.e once, when UriConstants is first
 * initialized.
 */
package com.sankuai.waimai.foundation.router.interfaces;

import com.sankuai.waimai.router.common.PageAnnotationHandler;

public class UriConstants {
    static {
        String handlerConstant = PageAnnotationHandler.e;
    }
}
