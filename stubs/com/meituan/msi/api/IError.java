// Stand-in for MSI's error contract.
package com.meituan.msi.api;

public interface IError {
    int getErrno();

    int getErrorLevel();
}
