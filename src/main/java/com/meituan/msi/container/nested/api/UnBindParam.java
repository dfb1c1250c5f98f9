/*
 * Request parameters with a required bindId and an optional scrollType that defaults to zero.
 */
package com.meituan.msi.container.nested.api;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class UnBindParam {
    public int scrollType;

    @MsiParamChecker(required = true)
    public String bindId;
}
