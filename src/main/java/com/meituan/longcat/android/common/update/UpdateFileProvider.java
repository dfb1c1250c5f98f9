/*
 * Adds no behaviour; all file serving comes from the inherited FileProvider.
 */
package com.meituan.longcat.android.common.update;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
    // 继承FileProvider，无需实现任何方法
}
