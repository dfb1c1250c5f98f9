// Stand-in for MSI's share API contract, which the share adapter implements.
package com.meituan.msi.addapter.share;

import com.meituan.msi.context.IMsiContext;

public interface IShare {
    void share(MTShareParam param, IMsiContext iMsiContext);
}
