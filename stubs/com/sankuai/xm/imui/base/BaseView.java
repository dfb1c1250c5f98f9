// Stands in for the IM UI kit's view contract, typed by its presenter.
package com.sankuai.xm.imui.base;

public interface BaseView<P extends BasePresenter> {
}
