/*
 * Declares one lookup that classifies a path and returns its usable form.
 */
package com.meituan.msi.provider;

import com.meituan.msi.bean.FilePathInfo;

public interface IPathTypeProvider {
    FilePathInfo getPathType(String path);
}
