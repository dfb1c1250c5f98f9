/*
 * Request parameters pairing a bindId with a scrollId, both required by MsiParamChecker; the int
 * fields default to zero.
 */
package com.meituan.msi.container.nested.api;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BindParam {
    @MsiParamChecker(required = true)
    public String bindId;
    public String pageId;
    @MsiParamChecker(required = true)
    public String scrollId;
    public int scrollDirection;
    public int scrollType;
    //最大偏移大小
    public int maxOffset;
}
