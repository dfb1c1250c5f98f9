/*
 * Lifecycle contract between a view and its presenter: binding, view access, validity and
 * lifecycle callbacks.
 */
package com.meituan.passport.presenter;

public interface IPresenter<VIEW> {

    void setView(VIEW view);

    VIEW getView();

    boolean isViewValid();

    void onViewStart();

    void onViewStop();

    void onViewCreate();

    void onViewDestroy();
}
