/*
 * File filter accepting only entries that File.isHidden reports as not hidden.
 */
package com.meituan.dio.utils;

import java.io.File;
import java.io.FileFilter;

final class VisibleFileFilter implements FileFilter {
    VisibleFileFilter() {
    }

    @Override
    public final boolean accept(File pathname) {
        return !pathname.isHidden();
    }
}
