/*
 * Deprecated IError whose errno and error level are both always 0.
 */
package com.meituan.msi.api;

@Deprecated
public class Error implements IError {
    @Override
    public final int getErrno() {
        return 0;
    }

    @Override
    public final int getErrorLevel() {
        return 0;
    }
}
