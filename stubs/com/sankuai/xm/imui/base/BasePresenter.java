// Stands in for the IM UI kit's presenter contract.
package com.sankuai.xm.imui.base;

public interface BasePresenter {
    void destroy();
}
